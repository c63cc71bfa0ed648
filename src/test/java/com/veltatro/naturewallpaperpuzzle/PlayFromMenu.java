package com.veltatro.naturewallpaperpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.Panel;
import com.veltatro.naturewallpaperpuzzle.game.ResourceLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The steps a user takes, from the launcher to the tiles, for the tests.
 */
public class PlayFromMenu {

	/**
	 * Starts the menu as in a new process: the static caches are empty.
	 */
	public static WallpaperMenu startMenu() {
		// Static caches survive between tests in one JVM, so they are emptied to start as a fresh
		// process would.
		ResourceLauncher.clearScratch();
		ResourceLauncher.setBackground(null);
		ResourceLauncher.setBackgroundPortrait(null);
		ResourceLauncher.setBackgroundLandscape(null);
		ResourceLauncher.setBackgroundPuzzleBottom(null);
		// Otherwise the dialog left by an earlier test would still be held here.
		WallpaperMenu.mProgressDialog = null;
		WallpaperMenu menu = Robolectric.buildActivity(WallpaperMenu.class).setup().get();
		// Runs the posted work so the grid has laid out its children before taps.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	public static void tapPicture(WallpaperMenu menu, int position) {
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// The position is also passed as the id, matching ImageAdapter.getItemId.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * Clicks the item of the latest list dialog that has the given label.
	 */
	public static void choose(Activity activity, int label) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		List<CharSequence> items = Arrays.asList(dialog.getItems());
		// Chooses by label, not by index, because the list depends on whether the picture is
		// solved.
		dialog.clickOnItem(items.indexOf(activity.getString(label)));
	}

	/**
	 * Picture, play, size: returns the intent the menu starts the puzzle with.
	 */
	public static Intent play(WallpaperMenu menu, int position, GameType gameType) {
		tapPicture(menu, position);
		choose(menu, R.string.wallpaper_choose_play);
		choose(menu, gameType.getGameName());
		// The menu only records the intent; startPuzzle builds the puzzle from it.
		return shadowOf(menu).getNextStartedActivity();
	}

	public static ActivityController<WallpaperPuzzle> startPuzzle(int position, GameType gameType) {
		ActivityController<WallpaperPuzzle> puzzle = Robolectric.buildActivity(
				WallpaperPuzzle.class, play(startMenu(), position, gameType)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return puzzle;
	}

	public static Panel panel(Activity puzzle) {
		// The panel is the first child of the puzzle layout.
		return (Panel) ((LinearLayout) puzzle.findViewById(R.id.puzzle)).getChildAt(0);
	}

	public static ShadowDeviceSurfaceView.DeviceHolder holder(Panel panel) {
		// The shadow's holder, so tests can read the last frame and fire surfaceCreated.
		return (ShadowDeviceSurfaceView.DeviceHolder) ((ShadowDeviceSurfaceView) Shadow
				.extract(panel)).getHolder();
	}

	public static void touch(Panel panel, int action, float x, float y) {
		// Down time, event time and meta state are 0; the event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The centre of a board cell; the test pictures fit the screen, so tiles are not scaled.
	 */
	public static float[] cellCentre(Panel panel, int cell) {
		Bitmap tile = ResourceLauncher.getBitmapsCut().get(0);
		// The side count comes from the tile count, e.g. 9 tiles give 3.
		int quantity = (int) Math.round(Math.sqrt(ResourceLauncher.getBitmapsCut().size()));
		// The board is centred: a 480 px panel with 3 tiles of 100 px gives startX (480 - 300) / 2
		// = 90.
		int startX = (panel.getWidth() - quantity * tile.getWidth()) / 2;
		int startY = (panel.getHeight() - quantity * tile.getHeight()) / 2;
		// cell % quantity is the column and cell / quantity the row; + 0.5 aims at the tile's
		// middle.
		return new float[] { startX + tile.getWidth() * (cell % quantity + 0.5f),
				startY + tile.getHeight() * (cell / quantity + 0.5f) };
	}

	public static void drag(Panel panel, int fromCell, float toX, float toY) {
		float[] from = cellCentre(panel, fromCell);
		touch(panel, MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(panel, MotionEvent.ACTION_MOVE, toX, toY);
		touch(panel, MotionEvent.ACTION_UP, toX, toY);
	}

	public static void drag(Panel panel, int fromCell, int toCell) {
		float[] to = cellCentre(panel, toCell);
		drag(panel, fromCell, to[0], to[1]);
	}

	/**
	 * Starts the game with a first touch, then drags each tile to its cell.
	 */
	public static void solve(Panel panel) {
		// The first touch starts the game and cuts and shuffles the tiles.
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		List<Integer> order = panel.getShuffleBitmap();
		// A swap first, so that a shuffle that left the tiles in order is still completed.
		if (order.get(0) == 0) {
			drag(panel, 0, 1);
		}
		for (int cell = 0; cell < order.size(); cell++) {
			if (order.get(cell) != cell) {
				// Brings the tile that belongs here from wherever it lies. Earlier cells are
				// already in place and are not touched again.
				drag(panel, order.indexOf(cell), cell);
			}
		}
	}
}
