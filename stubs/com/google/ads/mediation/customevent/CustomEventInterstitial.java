// Stand-in for the ad service's interstitial event: the ad SDK is not served here; the ad network
// hands these in, and the stand-in network hands in none.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitial {

	void showInterstitial();
}
