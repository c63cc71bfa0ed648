// Stand-in for the ad service's request class: the ad SDK is not served here, and this loads no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
