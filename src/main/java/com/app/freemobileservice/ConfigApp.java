package com.app.freemobileservice;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class ConfigApp {

	public static StartAppAd startAppAdInner;
	/**
	 * Never assigned in the app, so it keeps its default false.
	 */
	static boolean isStartappEnable;
	/**
	 * Counts page changes so an ad is tried every seventh one; it is decremented when no ad can be
	 * shown.
	 */
	static int adShowCount = 0;
	static boolean isAdMobFailed = false;
	static int selectedCategory = 0;
}
