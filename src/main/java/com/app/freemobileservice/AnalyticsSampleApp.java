/*
 * Keeps a per-process cache of Google Analytics trackers, one for each TrackerName, and builds
 * each tracker lazily on first request. The APP and ECOMMERCE trackers are configured from XML
 * resources, and the GLOBAL tracker from a property id. attachBaseContext installs MultiDex before
 * anything else in the app runs.
 */
package com.app.freemobileservice;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends
		Application {

	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public static int GENERAL_TRACKER = 0;

	public static enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER, }

	/**
	 * Filled lazily by getTracker, so it holds at most one tracker per enum value.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public AnalyticsSampleApp() {
		super();
	}



	/**
	 * The first call for a name creates the tracker and stores it, and every later call returns
	 * that same instance. The method is synchronized so two threads cannot each build a tracker
	 * for one name. Any name that is not APP or GLOBAL falls to the ecommerce configuration.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(R.xml.app_tracker);
			}else if(trackerId == TrackerName.GLOBAL_TRACKER){
				t = analytics.newTracker(PROPERTY_ID);
			}else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must follow super.attachBaseContext, because MultiDex needs the base context to load
		// classes from secondary dex files.
		MultiDex.install(this);
	}
}
