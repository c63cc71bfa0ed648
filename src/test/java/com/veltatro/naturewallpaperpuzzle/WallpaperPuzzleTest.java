/*
 * Plays the puzzle screen end to end on the host with the device surface shadow. It covers the
 * first frame and ad bar, cutting and shuffling, dragging, solving and saving, the back dialog,
 * and recreation, and it also tests MoveBitmap, Panel and SerializeUtility on their own. The list
 * from getShuffleBitmap holds, for each board cell, the index of the tile placed there, and most
 * checks compare that list before and after touches. Each puzzle is started from the menu, which
 * empties the static caches first.
 */
package com.veltatro.naturewallpaperpuzzle;

import static com.veltatro.naturewallpaperpuzzle.PlayFromMenu.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.veltatro.naturewallpaperpuzzle.db.WallpaperDbManager;
import com.veltatro.naturewallpaperpuzzle.game.GameStatus;
import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.MoveBitmap;
import com.veltatro.naturewallpaperpuzzle.game.Panel;
import com.veltatro.naturewallpaperpuzzle.game.ResourceLauncher;
import com.veltatro.naturewallpaperpuzzle.game.SerializeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPuzzleTest {

	/**
	 * The colours expected in the first frame at the panel's centre and at the point (1, 1).
	 */
	private static final int SUN_YELLOW = Color.rgb(255, 215, 0);
	private static final int BACKGROUND_TOP = Color.rgb(34, 49, 63);

	@Test
	public void screenShowsPictureAdBarAndStartToast() {
		WallpaperPuzzle puzzle = startPuzzle(1, GameType.x3).get();
		Panel panel = panel(puzzle);
		// Nothing is drawn until the surface exists, so create runs the callbacks and the first
		// frame is captured.
		holder(panel).create();
		Bitmap frame = holder(panel).mFrame;
		assertEquals(SUN_YELLOW, frame.getPixel(panel.getWidth() / 2, panel.getHeight() / 2));
		assertEquals(BACKGROUND_TOP, frame.getPixel(1, 1));
		LinearLayout adBar = (LinearLayout) puzzle.findViewById(R.id.ad);
		assertSame(ResourceLauncher.getBackgroundPuzzleBottom(), adBar.getBackground());
		assertTrue(adBar.getHeight() > 0);
		assertEquals(puzzle.getString(R.string.game_start), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstTouchCutsAndShufflesEveryTile() {
		Panel panel = panel(startPuzzle(0, GameType.x4).get());
		// The first touch starts the game, and only then are the tiles cut and shuffled.
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(GameStatus.started, panel.getGameStatus());
		// Once sorted, the order must be exactly 0 to 15, so no tile is lost or doubled on a 4 by
		// 4 board.
		List<Integer> order = new ArrayList<Integer>(panel.getShuffleBitmap());
		Collections.sort(order);
		List<Integer> expected = new ArrayList<Integer>();
		for (int i = 0; i < 16; i++) {
			expected.add(i);
		}
		assertEquals(expected, order);
		assertEquals(16, ResourceLauncher.getBitmapsCut().size());
	}

	@Test
	public void dragSwapsTwoTilesAndReleaseOutsideChangesNothing() {
		Panel panel = panel(startPuzzle(2, GameType.x3).get());
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		List<Integer> before = new ArrayList<Integer>(panel.getShuffleBitmap());
		drag(panel, 0, 4);
		List<Integer> after = panel.getShuffleBitmap();
		// Dragging cell 0 onto cell 4 swaps just those two entries, and cells 5 to 8 keep their
		// tiles.
		assertEquals(before.get(0), after.get(4));
		assertEquals(before.get(4), after.get(0));
		assertEquals(before.subList(5, 9), after.subList(5, 9));

		List<Integer> swapped = new ArrayList<Integer>(after);
		// The release at (1, 1) lands outside every cell, so the order must stay as it was.
		drag(panel, 0, 1, 1);
		assertEquals(swapped, panel.getShuffleBitmap());
	}

	@Test
	public void pressOnATileBorderDragsTheTileAfterIt() {
		Panel panel = panel(startPuzzle(2, GameType.x3).get());
		// A reversed order fixes which tile sits in each cell, so the expected result can be
		// exact.
		panel.setShufleBitmap(new Vector<Integer>(Arrays.asList(8, 7, 6, 5, 4, 3, 2, 1, 0)));
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		// This is the left edge of cell 1, where it meets cell 0. The result shows that tiles 7
		// and 4 trade cells 1 and 4, so the press picked cell 1.
		float border = cellCentre(panel, 1)[0] - ResourceLauncher.getBitmapsCut().get(0).getWidth() / 2f;
		touch(panel, MotionEvent.ACTION_DOWN, border, cellCentre(panel, 1)[1]);
		float[] to = cellCentre(panel, 4);
		touch(panel, MotionEvent.ACTION_UP, to[0], to[1]);
		assertEquals(Arrays.asList(8, 4, 6, 5, 7, 3, 2, 1, 0), panel.getShuffleBitmap());
	}

	@Test
	public void orderedTilesCompleteAndSaveThePicture() {
		WallpaperPuzzle puzzle = startPuzzle(1, GameType.x3).get();
		assertFalse(WallpaperDbManager.isItemSaved(1));
		solve(panel(puzzle));
		// With no interstitial queued, solving goes straight to wallpaper status and saves the
		// position. In the ad test it stops at completed instead.
		assertEquals(GameStatus.wallpaper, panel(puzzle).getGameStatus());
		assertTrue(WallpaperDbManager.isItemSaved(1));
		assertEquals(puzzle.getString(R.string.game_completed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksOnlyDuringAStartedGame() {
		WallpaperPuzzle fresh = startPuzzle(0, GameType.x3).get();
		// Before the first touch the game has not started, so back finishes the activity at once
		// without a dialog.
		fresh.onBackPressed();
		assertTrue(fresh.isFinishing());

		WallpaperPuzzle puzzle = startPuzzle(0, GameType.x3).get();
		touch(panel(puzzle), MotionEvent.ACTION_DOWN, 1, 1);
		puzzle.onBackPressed();
		ShadowAlertDialog cancel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(puzzle.getString(R.string.game_cancel_message), cancel.getMessage());
		// The negative button keeps the game running, and the positive one below ends the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(puzzle.isFinishing());
		puzzle.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void recreatedActivityShowsTheSameBoard() {
		ActivityController<WallpaperPuzzle> controller = startPuzzle(2, GameType.x5);
		Panel panel = panel(controller.get());
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		drag(panel, 3, 7);
		List<Integer> order = new ArrayList<Integer>(panel.getShuffleBitmap());

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Panel restored = panel(controller.get());
		// A new Panel is built, so matching status and order show that they were restored rather
		// than kept in the same object.
		assertNotSame(panel, restored);
		holder(restored).create();
		assertEquals(GameStatus.started, restored.getGameStatus());
		assertEquals(order, restored.getShuffleBitmap());
	}

	@Test
	public void recalculateShuffleSwapsTwoPieceIndexes() {
		MoveBitmap moveBitmap = new MoveBitmap(new ArrayList<Bitmap>());
		moveBitmap.setShuffleBitmap(new Vector<Integer>(Arrays.asList(2, 0, 1)));
		// Exchanges the values 2 and 1 wherever they sit, so [2, 0, 1] becomes [1, 0, 2]. Equal
		// arguments leave the list unchanged.
		moveBitmap.recalculateShuffle(2, 1);
		assertEquals(Arrays.asList(1, 0, 2), moveBitmap.getShuffleBitmap());
		moveBitmap.recalculateShuffle(0, 0);
		assertEquals(Arrays.asList(1, 0, 2), moveBitmap.getShuffleBitmap());
	}

	@Test
	public void eachOrientationCacheKeepsItsOwnTileSize() {
		ResourceLauncher.clearScratch();
		MoveBitmap moveBitmap = new MoveBitmap(Arrays.asList(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)),
				new MoveBitmap.Parameters(4, 6, 1, 1, 4, 6));
		moveBitmap.shuffle();
		moveBitmap.prepareViewBitmap(Configuration.ORIENTATION_PORTRAIT);
		moveBitmap.setParameters(new MoveBitmap.Parameters(6, 4, 1, 1, 6, 4));
		// The landscape pass swaps the parameters, yet the portrait map must still hold its 4 wide
		// tile next to the 6 wide landscape one.
		moveBitmap.prepareViewBitmap(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(4, ResourceLauncher.getBitmapsShufflePortrait().get(0).getWidth());
		assertEquals(6, ResourceLauncher.getBitmapsShuffleLandscape().get(0).getWidth());
	}

	@Test
	public void everySizeCutsSideBySideTilesFromAnUnevenPicture() {
		WallpaperPuzzle puzzle = startPuzzle(0, GameType.x3).get();
		Bitmap picture = ResourceLauncher.getScratch();
		for (GameType gameType : GameType.values()) {
			// Clearing the cut list makes each new Panel cut the cached picture again for its own
			// size.
			ResourceLauncher.setBitmapsCut(null);
			new Panel(puzzle, gameType, 0);
			List<Bitmap> tiles = ResourceLauncher.getBitmapsCut();
			int quantity = gameType.getQuantity();
			assertEquals(quantity * quantity, tiles.size());
			// The last tile's height is the picture height divided by the grid side, rounded down:
			// a picture 1000 high on x3 gives 333.
			assertEquals(picture.getHeight() / quantity, tiles.get(quantity * quantity - 1).getHeight());
		}
	}

	@Test
	public void serializeUtilityRoundTripsTheSavedState() throws Exception {
		Vector<Integer> order = new Vector<Integer>(Arrays.asList(3, 1, 2, 0));
		assertEquals(order, SerializeUtility.deserializeString(SerializeUtility.serializeString(order)));
		assertEquals(GameType.x6, SerializeUtility.deserializeString(SerializeUtility.serializeString(GameType.x6)));
		assertNull(SerializeUtility.deserializeString(SerializeUtility.serializeString(null)));
	}
}
