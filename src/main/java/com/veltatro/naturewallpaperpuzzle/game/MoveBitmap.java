/*
 * Holds the puzzle piece bitmaps, a shuffled order of their indices and a map from index to bitmap
 * scaled for display. shuffle must run before prepareViewBitmap, which either fills the map from
 * the source bitmaps or takes the one cached for the current orientation in ResourceLauncher.
 * recalculateShuffle swaps two indices within the order.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MoveBitmap implements Serializable {

	private static String TAG = "MoveBitmap";
	private List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	/**
	 * Holds indices into mBitmapList in shuffled order.
	 */
	private List<Integer> mShuffleBitmap = new Vector<Integer>();
	private Map<Integer, Bitmap> mBitmapListView = new HashMap<Integer, Bitmap>();
	private boolean mShuffled = false;
	private Parameters mParameters;

	public MoveBitmap(List<Bitmap> bitmapList) {
		setBitmapList(bitmapList);
	}

	public MoveBitmap(List<Bitmap> bitmapList, Parameters parameters) {
		this.setBitmapList(bitmapList);
		this.setParameters(parameters);
	}

	/**
	 * Display sizing values; only bitmapWidth and bitmapHeight are read in this class.
	 */
	public static class Parameters {
		private int mMoveWidth;
		private int mMoveHeight;
		private float mXScale;
		private float mYScale;
		private int mBitmapWidth;
		private int mBitmapHeight;

		public Parameters() {
		}

		public Parameters(int moveWidth, int moveHeight, float xScale,
				float yScale, int bitmapWidth, int bitmapHeight) {
			mMoveWidth = moveWidth;
			mMoveHeight = moveHeight;
			mXScale = xScale;
			mYScale = yScale;
			mBitmapWidth = bitmapWidth;
			mBitmapHeight = bitmapHeight;
		}

		public int getMoveHeight() {
			return mMoveHeight;
		}

		public void setMoveHeight(int moveHeight) {
			this.mMoveHeight = moveHeight;
		}

		public int getMoveWidth() {
			return mMoveWidth;
		}

		public void setMoveWidth(int moveWidth) {
			this.mMoveWidth = moveWidth;
		}

		public float getXScale() {
			return mXScale;
		}

		public void setXScale(float mXScale) {
			this.mXScale = mXScale;
		}

		public float getYScale() {
			return mYScale;
		}

		public void setYScale(float mYScale) {
			this.mYScale = mYScale;
		}

		public int getBitmapWidth() {
			return mBitmapWidth;
		}

		public void setBitmapWidth(int bitmapWidth) {
			this.mBitmapWidth = bitmapWidth;
		}

		public int getBitmapHeight() {
			return mBitmapHeight;
		}

		public void setBitmapHeight(int bitmapHeight) {
			this.mBitmapHeight = bitmapHeight;
		}
	}

	public void shuffle() {

		// A null or empty list leaves the order and the shuffled flag unchanged.
		if (mBitmapList != null && mBitmapList.size() != 0) {
			mShuffleBitmap.clear();
			// Fills in 0..n-1, so three pieces give 0, 1, 2 before shuffling, which may yield 2,
			// 0, 1.
			for (int i = 0; i < mBitmapList.size(); i++) {
				mShuffleBitmap.add(i);
			}
			Collections.shuffle(mShuffleBitmap);
			mShuffled = true;
		}
	}

	public void prepareViewBitmap(int orientation) {
		// Does nothing until shuffle has run or the flag has been set.
		if (isShuffled()) {

			// If either orientation lacks a cache, the map is rebuilt from the source bitmaps and
			// stored only for the current orientation, and only if that slot is empty.
			if (ResourceLauncher.getBitmapsShufflePortrait() == null
					|| ResourceLauncher.getBitmapsShuffleLandscape() == null) {
				// The map is keyed by piece index, so a shuffle order change needs no rebuild. A new
				// map leaves a map already cached for the other orientation as it is.
				mBitmapListView = new HashMap<Integer, Bitmap>();
				for (Integer shuffleId : mShuffleBitmap) {
					// Scaling to the Parameters size needs parameters to be set; false turns off
					// filtering.
					mBitmapListView.put(shuffleId, Bitmap.createScaledBitmap(
							mBitmapList.get(shuffleId),
							getParameters().getBitmapWidth(), getParameters()
									.getBitmapHeight(), false));
				}

				if (Configuration.ORIENTATION_PORTRAIT == orientation) {
					if (ResourceLauncher.getBitmapsShufflePortrait() == null) {
						ResourceLauncher.setBitmapsShufflePortrait(mBitmapListView);
					}
				} else {
					if (ResourceLauncher.getBitmapsShuffleLandscape() == null) {
						ResourceLauncher.setBitmapsShuffleLandscape(mBitmapListView);
					}
				}
			} else {
				// With both caches present, the map for the current orientation is reused without
				// scaling.
				if (Configuration.ORIENTATION_PORTRAIT == orientation) {
					mBitmapListView = ResourceLauncher
							.getBitmapsShufflePortrait();
				} else {
					mBitmapListView = ResourceLauncher
							.getBitmapsShuffleLandscape();
				}
			}
		}
	}

	/**
	 * Swaps every occurrence of the two piece indices in the order; equal ids change nothing.
	 */
	public void recalculateShuffle(int bitmapIdDown, int bitmapIdUp) {
		if (bitmapIdDown != bitmapIdUp) {
			for (int i = 0; i < mShuffleBitmap.size(); i++) {
				// shuffleId is read before any set, so the second check compares the original
				// value and a swapped entry is not swapped back: order 2, 0, 1 with down 2 and up
				// 1 becomes 1, 0, 2.
				Integer shuffleId = mShuffleBitmap.get(i);
				if (bitmapIdDown == shuffleId) {
					mShuffleBitmap.set(i, bitmapIdUp);
				}
				if (bitmapIdUp == shuffleId) {
					mShuffleBitmap.set(i, bitmapIdDown);
				}
			}
		}
	}

	public List<Bitmap> getBitmapList() {
		return mBitmapList;
	}

	public void setBitmapList(List<Bitmap> mBitmapList) {
		this.mBitmapList = mBitmapList;
	}

	public List<Integer> getShuffleBitmap() {
		return mShuffleBitmap;
	}

	public void setShuffleBitmap(List<Integer> mShuffleBitmap) {
		// Stores the given list itself, so later changes made by the caller show up here.
		this.mShuffleBitmap = mShuffleBitmap;
	}

	public Map<Integer, Bitmap> getBitmapView() {
		return mBitmapListView;
	}

	public boolean isShuffled() {
		return mShuffled;
	}

	public void setShuffled(boolean mShuffled) {
		this.mShuffled = mShuffled;
	}

	/**
	 * @return the mParameters
	 */
	public Parameters getParameters() {
		return mParameters;
	}

	/**
	 * @param parameters
	 *            the mParameters to set
	 */
	public void setParameters(Parameters parameters) {
		this.mParameters = parameters;
	}
}
