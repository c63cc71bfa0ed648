// Stand-in for the ad service's interstitial: the ad SDK is not served here, and this loads no ad,
// so no interstitial is ever handed on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * No check that the unit ID was set; the SDK throws.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
