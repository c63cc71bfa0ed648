/*
 * Keeps static, process-wide ad state: the activity given to makeAd, the latest banner view and a
 * stack of interstitials. makeAd must run before initInterstitials, which reads the stored
 * activity. Ads added through setInterstitialAd are taken one at a time by showInterstitials.
 */
package com.veltatro.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltatro.naturewallpaperpuzzle.R;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Stack;

public class AdsAdapter {

	private static Activity mActivityContext;
	private static View mCurrentAdView;
	private static Stack<CustomEventInterstitial> mInterstitialAds = new Stack<CustomEventInterstitial>();

	public static void makeAd(View ad, Activity context) {
		mActivityContext = context;
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout.setHorizontalGravity(Gravity.RIGHT);
		relativeLayout.addView(ad, adParams);
		// The rule goes into the params object the ad view was already given, and the same object
		// is then passed for the wrapper.
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		context.addContentView(relativeLayout, adParams);
	}

	public static void adReceived(View ad) {
		if (ad != null) {
			// A previous banner is detached from its parent before the new one is remembered; a
			// null ad changes nothing.
			if (mCurrentAdView != null) {
				ViewGroup adParentVg = (ViewGroup) mCurrentAdView.getParent();
				if (null != adParentVg) {
					adParentVg.removeView(mCurrentAdView);
				}
			}
			mCurrentAdView = ad;
		}
	}

	public static void initInterstitials() {
		// A load is requested only while no interstitial is queued.
		if (mInterstitialAds.isEmpty()) {
			mActivityContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					InterstitialAd interstitial = new InterstitialAd(
							mActivityContext);
					interstitial.setAdUnitId(mActivityContext
							.getString(R.string.admob_interstitial_id));
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}
			});
		}
	}

	public static boolean showInterstitials() {
		boolean showAd = false;
		if (!mInterstitialAds.isEmpty()) {
			mInterstitialAds.pop().showInterstitial();
			showAd = true;
		}
		return showAd;
	}

	public static void setInterstitialAd(CustomEventInterstitial ad) {
		Stack<CustomEventInterstitial> tmpAds = new Stack<CustomEventInterstitial>();
		tmpAds.push(ad);
		// Iteration runs bottom to top, so the new ad ends at the bottom: with A, B (B on top),
		// adding C gives C, A, B, and pops return B, A, C.
		for (CustomEventInterstitial tmp : mInterstitialAds) {
			tmpAds.push(tmp);
		}
		mInterstitialAds.clear();
		mInterstitialAds.addAll(tmpAds);
	}
}
