// Working replacement for Google Analytics, which no registry here serves: it makes trackers that
// log their hits, as there is no analytics server.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleAnalytics getInstance(Context context) {
		// A new instance per call; the library returns one shared instance.
		return new GoogleAnalytics(context);
	}

	/** Reads the tracking id from the ga_trackingId string of a tracker settings XML resource. */
	public Tracker newTracker(int configResId) {
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try {
			for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlResourceParser.START_TAG && "string".equals(parser.getName())
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
					return new Tracker(parser.nextText());
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Unreadable tracker settings", e);
		} finally {
			parser.close();
		}
		throw new IllegalArgumentException("No ga_trackingId in tracker settings");
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
