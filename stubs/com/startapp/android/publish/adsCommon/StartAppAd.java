// Stand-in for the StartApp SDK's full-screen ad: a blank placeholder that is ready once loaded
// and used up when shown, as there is no ad server.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	private boolean ready;

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void loadAd() {
		// Ready at once; the SDK loads later.
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
	}
}
