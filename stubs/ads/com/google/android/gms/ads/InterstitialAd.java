// Stand-in for the Google Mobile Ads interstitial, which is an ad service and not rebuilt here:
// no ad ever loads, so isLoaded() is false and the callers open the tapped row at once.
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
		return false;
	}

	public void show() {
	}

	public void setAdListener(AdListener adListener) {
	}
}
