// Working replacement for a Google Analytics tracker: with no server to send to, each hit is
// written to the log under the tag "Analytics" with the tracker's id and screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	public static final String TAG = "Analytics";
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Logs the hit; the library sends it.
		Log.i(TAG, "tid=" + trackingId + " screen=" + screenName + " " + new TreeMap<String, String>(hit));
	}
}
