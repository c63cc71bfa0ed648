/*
 * Checks AdsAdapter and AdViewCustom through a running puzzle: the banner size picked for each
 * screen class, the interstitial queue, the replacement of the attached ad view, and the
 * interstitial shown when a puzzle is solved. The interstitials are stubs that only record their
 * name in mShown, so the order of that list is the order in which they were shown. The queue is
 * static, so any leftovers are drained after each test to keep the tests independent.
 */
package com.veltatro.ads;

import static com.veltatro.naturewallpaperpuzzle.PlayFromMenu.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veltatro.naturewallpaperpuzzle.ShadowDeviceSurfaceView;
import com.veltatro.naturewallpaperpuzzle.WallpaperPuzzle;
import com.veltatro.naturewallpaperpuzzle.db.WallpaperDbManager;
import com.veltatro.naturewallpaperpuzzle.game.GameStatus;
import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.Panel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAdapterTest {

	private final List<String> mShown = new ArrayList<String>();

	private CustomEventInterstitial interstitial(final String name) {
		return new CustomEventInterstitial() {
			public void showInterstitial() {
				mShown.add(name);
			}
		};
	}

	@After
	public void emptyQueue() {
		// showInterstitials reports whether it showed one, so looping until it returns false
		// empties the queue, and the loop needs no body.
		while (AdsAdapter.showInterstitials()) {
		}
	}

	@Test
	public void bannerSizeFollowsTheScreenAndJoinsTheContent() {
		String[] screens = { "small", "normal", "large", "xlarge" };
		AdSize[] sizes = { AdSize.BANNER, AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD };
		for (int i = 0; i < screens.length; i++) {
			// Each screen class must map to its own AdSize. Resetting AD_SIZE first proves the
			// puzzle just set it rather than keeping an earlier value.
			RuntimeEnvironment.setQualifiers(screens[i]);
			AdViewCustom.AD_SIZE = null;
			WallpaperPuzzle puzzle = startPuzzle(0, GameType.x3).get();
			assertSame(screens[i], sizes[i], AdViewCustom.AD_SIZE);
			ViewGroup content = (ViewGroup) puzzle.findViewById(android.R.id.content);
			boolean attached = false;
			for (int child = 0; child < content.getChildCount(); child++) {
				View view = content.getChildAt(child);
				// The banner counts as joined only if it is the first child of a RelativeLayout
				// that sits directly in the content view.
				attached |= view instanceof RelativeLayout
						&& ((RelativeLayout) view).getChildAt(0) instanceof AdView;
			}
			assertTrue(screens[i], attached);
		}

		AdViewCustom.AD_SIZE = null;
		// A plain construction with null attributes must leave the size unset.
		new AdViewCustom(RuntimeEnvironment.getApplication(), null);
		assertNull(AdViewCustom.AD_SIZE);
	}

	@Test
	public void initInterstitialsLoadsOnTheUiThreadOnlyWhenNoneIsPending() throws Exception {
		startPuzzle(0, GameType.x3);
		Runnable init = new Runnable() {
			public void run() {
				AdsAdapter.initInterstitials();
			}
		};
		// Calling from a worker thread shows that the load is posted to the main looper rather
		// than run in place, which leaves a task queued there.
		Thread worker = new Thread(init);
		worker.start();
		worker.join();
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();

		AdsAdapter.setInterstitialAd(interstitial("pending"));
		worker = new Thread(init);
		worker.start();
		worker.join();
		// With an interstitial already pending, nothing new is posted, so the looper stays idle.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void olderInterstitialsAreShownFirst() {
		assertFalse(AdsAdapter.showInterstitials());
		AdsAdapter.setInterstitialAd(interstitial("first"));
		AdsAdapter.setInterstitialAd(interstitial("second"));
		AdsAdapter.setInterstitialAd(interstitial("third"));
		assertTrue(AdsAdapter.showInterstitials());
		assertTrue(AdsAdapter.showInterstitials());
		assertTrue(AdsAdapter.showInterstitials());
		assertFalse(AdsAdapter.showInterstitials());
		assertEquals(Arrays.asList("first", "second", "third"), mShown);
	}

	@Test
	public void adReceivedDetachesThePreviousAdAndIgnoresNull() {
		Activity activity = startPuzzle(0, GameType.x3).get();
		FrameLayout parent = new FrameLayout(activity);
		View first = new View(activity);
		View second = new View(activity);
		parent.addView(first);
		parent.addView(second);
		AdsAdapter.adReceived(first);
		// Receiving the second ad removes the first from its parent. A null ad is ignored, so the
		// second stays attached until a real ad replaces it.
		AdsAdapter.adReceived(second);
		assertNull(first.getParent());
		AdsAdapter.adReceived(null);
		assertSame(parent, second.getParent());
		AdsAdapter.adReceived(new View(activity));
		assertNull(second.getParent());
	}

	@Test
	public void solvedPuzzleShowsAQueuedInterstitialBeforeSaving() {
		WallpaperPuzzle puzzle = startPuzzle(1, GameType.x3).get();
		AdsAdapter.setInterstitialAd(interstitial("solved"));
		Panel panel = panel(puzzle);
		solve(panel);
		assertEquals(Arrays.asList("solved"), mShown);
		assertEquals(GameStatus.completed, panel.getGameStatus());
		// The ad is shown first, and saving waits for the next touch, which moves the game from
		// completed to wallpaper.
		assertFalse(WallpaperDbManager.isItemSaved(1));

		touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(GameStatus.wallpaper, panel.getGameStatus());
		assertTrue(WallpaperDbManager.isItemSaved(1));
	}
}
