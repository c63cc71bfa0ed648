/*
 * Holds bitmaps for the puzzle screens in static fields that outlive any single activity, so a
 * recreated screen can reuse what was already decoded, scaled or cut. The fields form a
 * per-picture group (the scratch bitmaps, the cut tiles and the two per-orientation shuffle maps)
 * and a background group. clearScratch empties only the per-picture group, so backgrounds carry
 * over from game to game. Every field starts null and stays null until its setter fills it, so
 * callers must treat null as "build it now".
 */
package com.veltatro.naturewallpaperpuzzle.game;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.List;
import java.util.Map;

/**
 * Static caches shared by the puzzle screens, so a re-created activity skips decoding, scaling
 * and cutting again.
 */
public class ResourceLauncher {

	private static Bitmap mScratch;
	private static Bitmap mScratchPortrait;
	private static Bitmap mScratchLandscape;
	private static Bitmap mBackground;
	private static Bitmap mBackgroundPortrait;
	private static Bitmap mBackgroundLandscape;
	private static BitmapDrawable mBackgroundPuzzleBottom;
	/**
	 * Holds the tiles in solved order, so the count is the square of the grid side: 16 tiles for a
	 * 4 by 4 board.
	 */
	private static List<Bitmap> mBitmapsCut;
	/**
	 * Portrait and landscape are kept apart because each holds tiles scaled for its own
	 * orientation.
	 */
	private static Map<Integer, Bitmap> mBitmapsShufflePortrait;
	private static Map<Integer, Bitmap> mBitmapsShuffleLandscape;

	/**
	 * Drops everything cached for the current picture; call it before a new game starts.
	 */
	public static void clearScratch() {
		// The backgrounds are left alone because they do not depend on which picture is played.
		mScratch = null;
		mScratchPortrait = null;
		mScratchLandscape = null;
		mBitmapsCut = null;
		mBitmapsShufflePortrait = null;
		mBitmapsShuffleLandscape = null;
	}

	public static Bitmap getScratch() {
		return mScratch;
	}

	public static void setScratch(Bitmap scratch) {
		mScratch = scratch;
	}

	public static Bitmap getScratchPortrait() {
		return mScratchPortrait;
	}

	public static void setScratchPortrait(Bitmap scratchPortrait) {
		mScratchPortrait = scratchPortrait;
	}

	public static Bitmap getScratchLandscape() {
		return mScratchLandscape;
	}

	public static void setScratchLandscape(Bitmap scratchLandscape) {
		mScratchLandscape = scratchLandscape;
	}

	public static Bitmap getBackground() {
		return mBackground;
	}

	public static void setBackground(Bitmap background) {
		mBackground = background;
	}

	public static Bitmap getBackgroundPortrait() {
		return mBackgroundPortrait;
	}

	public static void setBackgroundPortrait(Bitmap backgroundPortrait) {
		mBackgroundPortrait = backgroundPortrait;
	}

	public static Bitmap getBackgroundLandscape() {
		return mBackgroundLandscape;
	}

	public static void setBackgroundLandscape(Bitmap backgroundLandscape) {
		mBackgroundLandscape = backgroundLandscape;
	}

	public static BitmapDrawable getBackgroundPuzzleBottom() {
		return mBackgroundPuzzleBottom;
	}

	public static void setBackgroundPuzzleBottom(BitmapDrawable backgroundPuzzleBottom) {
		mBackgroundPuzzleBottom = backgroundPuzzleBottom;
	}

	public static List<Bitmap> getBitmapsCut() {
		return mBitmapsCut;
	}

	public static void setBitmapsCut(List<Bitmap> bitmapsCut) {
		mBitmapsCut = bitmapsCut;
	}

	public static Map<Integer, Bitmap> getBitmapsShufflePortrait() {
		return mBitmapsShufflePortrait;
	}

	public static void setBitmapsShufflePortrait(Map<Integer, Bitmap> bitmapsShufflePortrait) {
		mBitmapsShufflePortrait = bitmapsShufflePortrait;
	}

	public static Map<Integer, Bitmap> getBitmapsShuffleLandscape() {
		return mBitmapsShuffleLandscape;
	}

	public static void setBitmapsShuffleLandscape(Map<Integer, Bitmap> bitmapsShuffleLandscape) {
		mBitmapsShuffleLandscape = bitmapsShuffleLandscape;
	}
}
