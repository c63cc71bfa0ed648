/*
 * Supplies the menu grid with one square thumbnail for each drawable in a fixed three-entry table,
 * and decodes a full bitmap of the same entry on request. The context comes from the most recently
 * built adapter and is stored statically, so getBitmapByPosition works only after an adapter
 * exists. A position outside 0 to 2 throws.
 */
package com.veltatro.naturewallpaperpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The menu's pictures. The context is kept statically so the puzzle can decode a picture by its
 * position.
 */
public class ImageAdapter extends BaseAdapter {

	private static Context mContext;

	private static final Integer[] mThumbIds = { R.drawable.wallpaper_1,
			R.drawable.wallpaper_2, R.drawable.wallpaper_3 };

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public static Bitmap getBitmapByPosition(int position) {
		return BitmapFactory.decodeResource(mContext.getResources(),
				mThumbIds[position]);
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// Converts 100 density-independent pixels to pixels, so at density 2.0 each cell is
			// 200 by 200.
			int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// This runs on both paths because a recycled view still shows the picture of its previous
		// position.
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
