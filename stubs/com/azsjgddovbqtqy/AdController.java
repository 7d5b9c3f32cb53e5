// Stand-in for the second ad network's controller, which can't be had here. Each ad request is
// logged with its section id.
package com.azsjgddovbqtqy;

import android.app.Activity;
import android.util.Log;

public final class AdController {
	private final String sectionId;

	public AdController(Activity activity, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadAd() {
		Log.i("AdController", sectionId + ": loadAd");
	}
}
