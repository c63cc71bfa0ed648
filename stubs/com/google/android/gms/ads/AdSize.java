// Stand-in for the ad service's banner sizes: the ad SDK is not served here, and this loads no ad.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * These sizes carry no width or height, unlike the SDK's.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
}
