// Stand-in for the Google Mobile Ads SDK's interstitial: no ad network is reached, so no ad is
// ever loaded and none shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here, while in the SDK it turns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
