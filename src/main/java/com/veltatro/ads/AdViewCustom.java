/*
 * Picks a banner size from the screen size class, then creates a banner ad view, hands it to
 * AdsAdapter to be placed in the activity's content and starts loading it. This runs only when the
 * view is inflated with an Activity context; with any other context the layout stays empty.
 */
package com.veltatro.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltatro.naturewallpaperpuzzle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewCustom extends RelativeLayout {
	
	/**
	 * Shared by every instance, so the last constructed view decides it.
	 */
	static AdSize AD_SIZE;

	public AdViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Configuration config = activity.getResources().getConfiguration();
			// Masking keeps only the size class bits of screenLayout.
			int screenlayout = config.screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			switch (screenlayout) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				AD_SIZE = AdSize.FULL_BANNER;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				AD_SIZE = AdSize.LEADERBOARD;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				AD_SIZE = AdSize.BANNER;
				break;
			default:
				AD_SIZE = AdSize.BANNER;
			}

			AdView adView = new AdView(context);
			adView.setAdUnitId(context.getString(R.string.admob_id));
			adView.setAdSize(AD_SIZE);
			AdsAdapter.makeAd(adView, activity);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

}
