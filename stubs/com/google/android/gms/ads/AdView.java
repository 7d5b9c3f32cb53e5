// Stand-in for the Google Mobile Ads banner view, which can't be had here: an empty view that the
// game layout inflates. Each banner request is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public final class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner: loadAd");
	}
}
