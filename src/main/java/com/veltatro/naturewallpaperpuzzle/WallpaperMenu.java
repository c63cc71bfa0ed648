/*
 * Shows the pictures in a grid and, on a tap, leads the user through two list dialogs: first what
 * to do with the picture, then which puzzle size to play. The solved state read from
 * WallpaperDbManager decides whether setting the wallpaper is offered. Choosing a size clears the
 * shared picture cache, shows a static progress dialog and starts WallpaperPuzzle with the
 * position and the GameType as extras. The dialog builders are public and static and take the
 * activity as an argument, so they need no menu instance.
 */
package com.veltatro.naturewallpaperpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.veltatro.naturewallpaperpuzzle.db.WallpaperDbManager;
import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.ResourceLauncher;
import com.veltatro.naturewallpaperpuzzle.game.WallpaperGame;

import java.io.IOException;

/**
 * The launcher: a grid of the pictures; a tap offers to play the picture or, once solved, to set
 * it as wallpaper.
 */
public class WallpaperMenu extends Activity {

	private static final String TAG = "WallpaperMenu";

	/**
	 * Shown while the puzzle starts; WallpaperPuzzle.onPause dismisses it.
	 */
	public static ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// The database opens before the grid's click handler can query solved positions, and each
		// create replaces the helper opened earlier.
		WallpaperDbManager.open(this);

		GridView gridview = findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				initWallpaperDialog(WallpaperMenu.this, position,
						WallpaperDbManager.isItemSaved(position)).show();
			}
		});
	}

	/**
	 * Lists the choices for a picture: all of them once it is unlocked (solved), else play only.
	 */
	public static Dialog initWallpaperDialog(final Activity context, final int position,
			boolean unlocked) {
		// The labels are built from this same array, so the index the dialog reports maps back to
		// the right constant. When the picture is locked, the only entry, at index 0, is play.
		final WallpaperGame[] choices = unlocked ? WallpaperGame.values()
				: new WallpaperGame[] { WallpaperGame.play };
		CharSequence[] labels = new CharSequence[choices.length];
		for (int i = 0; i < choices.length; i++) {
			labels[i] = context.getString(choices[i].getAction());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.wallpaper_choose);
		builder.setIcon(R.drawable.icon);
		builder.setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Any choice other than wallpaper leads to the size dialog.
				if (WallpaperGame.wallpaper.equals(choices[item])) {
					setWallpaper(context, position);
				} else {
					initGameTypeDialog(context, position).show();
				}
			}
		});
		return builder.create();
	}

	private static Dialog initGameTypeDialog(final Activity context, final int position) {
		final GameType[] gameTypes = GameType.values();
		CharSequence[] labels = new CharSequence[gameTypes.length];
		for (int i = 0; i < gameTypes.length; i++) {
			labels[i] = context.getString(gameTypes[i].getGameName());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.game_choose);
		builder.setIcon(R.drawable.icon);
		builder.setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Panel uses a cached picture as is, so the previous game's picture goes first.
				ResourceLauncher.clearScratch();
				mProgressDialog = ProgressDialog.show(context, null,
						context.getString(R.string.loading), true);
				Intent intent = new Intent(context, WallpaperPuzzle.class);
				// The puzzle reads back these two keys, and GameType travels as a Serializable
				// extra.
				intent.putExtra("itemPosition", position);
				intent.putExtra("itemGameType", gameTypes[item]);
				context.startActivity(intent);
			}
		});
		return builder.create();
	}

	private static void setWallpaper(Activity context, int position) {
		try {
			// The full picture is decoded again from the drawable table rather than taken from any
			// cached puzzle bitmap. An IOException from the wallpaper service is only logged, and
			// in that case no toast appears.
			WallpaperManager.getInstance(context).setBitmap(
					ImageAdapter.getBitmapByPosition(position));
			Toast.makeText(context, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
