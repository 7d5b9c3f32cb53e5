// Stand-in for the Google Mobile Ads interstitial, which can't be had here. There is no ad server:
// loadAd makes the ad ready at once, show() shows it once. Each call to the service is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private static final String TAG = "InterstitialAd";
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, adUnitId + ": loadAd");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			Log.i(TAG, adUnitId + ": show");
			loaded = false;
		}
	}
}
