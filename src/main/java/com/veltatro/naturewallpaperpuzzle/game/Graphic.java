/*
 * Holds a bitmap together with an integer id and a position.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import android.graphics.Bitmap;

public class Graphic {

	private static String TAG = "Graphic";

	private Bitmap mBitmap;
	private int mBitmapId, mX = 0, mY = 0;

	public Graphic(int x, int y) {
		setX(x);
		setY(y);
	}

	public void setBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getBitmapId() {
		return mBitmapId;
	}

	public void setBitmapId(int id) {
		this.mBitmapId = id;
	}

	public int getX() {
		return mX;
	}

	public void setX(int value) {
		mX = value;
	}

	/**
	 * Treats mX as the bitmap's center and returns its left edge: mX 100 with width 40 gives 80. A
	 * bitmap must be set first.
	 */
	public int getTouchedX() {

		return mX - (mBitmap.getWidth() / 2);
	}

	public int getTouchedY() {

		return mY - (mBitmap.getHeight() / 2);
	}

	public int getY() {
		return mY;
	}

	public void setY(int y) {
		mY = y;
	}

}
