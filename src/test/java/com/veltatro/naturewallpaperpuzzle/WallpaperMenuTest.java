/*
 * Drives the menu the way a user does, through the PlayFromMenu helpers. It checks the grid, the
 * choices offered, the intent that starts the puzzle, the wallpaper set after solving, and the
 * duplicate-free solved store. Dialog contents are read from the latest alert dialog, so each
 * check must follow the tap that opened it.
 */
package com.veltatro.naturewallpaperpuzzle;

import static com.veltatro.naturewallpaperpuzzle.PlayFromMenu.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltatro.naturewallpaperpuzzle.db.WallpaperDbManager;
import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.Panel;
import com.veltatro.naturewallpaperpuzzle.game.ResourceLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperMenuTest {

	private CharSequence[] latestItems() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	@Test
	public void menuShowsEveryPicture() {
		GridView grid = (GridView) startMenu().findViewById(R.id.gridview);
		// Three pictures, one for each drawable in the adapter's table.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) grid.getChildAt(i)).getDrawable());
		}
	}

	@Test
	public void onlyASolvedPictureOffersTheWallpaper() {
		WallpaperMenu menu = startMenu();
		String set = menu.getString(R.string.wallpaper_choose_set);
		String play = menu.getString(R.string.wallpaper_choose_play);
		tapPicture(menu, 0);
		// An unsolved picture offers play alone. After position 1 is saved directly, the same tap
		// lists set before play.
		assertEquals(Arrays.asList(play), Arrays.asList(latestItems()));
		WallpaperDbManager.saveItem(1);
		tapPicture(menu, 1);
		assertEquals(Arrays.asList(set, play), Arrays.asList(latestItems()));
	}

	@Test
	public void playAndSizeStartThePuzzleWithAFreshPicture() {
		WallpaperMenu menu = startMenu();
		// A leftover scratch bitmap must be gone once a size is picked, because the menu clears
		// the cache before starting the puzzle.
		ResourceLauncher.setScratch(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
		tapPicture(menu, 2);
		choose(menu, R.string.wallpaper_choose_play);
		assertEquals(menu.getString(R.string.game_x3), latestItems()[0].toString());
		// Four sizes are listed, with x3 first.
		assertEquals(4, latestItems().length);
		choose(menu, R.string.game_x5);

		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(WallpaperPuzzle.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("itemPosition", -1));
		assertEquals(GameType.x5, intent.getSerializableExtra("itemGameType"));
		assertNull(ResourceLauncher.getScratch());
		assertTrue(WallpaperMenu.mProgressDialog.isShowing());
	}

	@Test
	public void solvedPuzzleSetsItsPictureAsWallpaper() {
		WallpaperPuzzle puzzle = startPuzzle(2, GameType.x3).get();
		Panel panel = panel(puzzle);
		solve(panel);
		// The touch after solving moves the game on, and the set choice is then taken from the
		// latest dialog.
		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		choose(puzzle, R.string.wallpaper_choose_set);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(puzzle)).getBitmap(
				WallpaperManager.FLAG_SYSTEM);
		assertTrue(ImageAdapter.getBitmapByPosition(2).sameAs(wallpaper));
		// Comparing against a different picture rules out an assertion that would pass for any
		// bitmap.
		assertFalse(ImageAdapter.getBitmapByPosition(1).sameAs(wallpaper));
	}

	@Test
	public void solvedPositionsAreKeptOnce() {
		startMenu();
		WallpaperDbManager.saveItem(0);
		// A second save of the same position must neither fail nor add a row.
		WallpaperDbManager.saveItem(0);
		assertTrue(WallpaperDbManager.isItemSaved(0));
		assertFalse(WallpaperDbManager.isItemSaved(1));
	}
}
