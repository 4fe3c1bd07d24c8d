/*
 * Shows one operator name at a time from a country-specific string array. Arrows move forward and
 * back with wraparound, a counter reads "n / total", and tapping the name opens
 * ShortCodeListActivity, after the interstitial when one is loaded. The position is saved as
 * "LastPos" when the fragment is destroyed and restored when it is created. Ad pacing runs through
 * the shared ConfigApp.adShowCount: creation and every page move add one, and a StartApp ad is
 * tried at a count of 0 on creation, or at every multiple of 7 on a move. Analytics events record
 * the screen view, each opened operator and each interstitial stage.
 */
package com.app.freemobileservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

public class ProviderFragment extends Fragment {

	/**
	 * Replaced by the array length in onCreateView before any use.
	 */
	public int PAGES = 5;
	public int pos = 0;
	InterstitialAd interstitialAd;
	String country;
	String[] nameArray;
	/**
	 * Cleared in onPause and set in onResume, so the launch-ad task shows nothing while the
	 * fragment is paused.
	 */
	boolean willShowAd = true;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_main2, container,
				false);
		
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"apprater", Context.MODE_PRIVATE);
		// Defaults to "in" when the key is missing; any value other than "us" (case ignored)
		// selects the general list.
		country = prefs.getString("country", "in");
		if (country.equalsIgnoreCase("us")) {
			nameArray = getResources().getStringArray(R.array.provider_us_display);
		}else {
			nameArray = getResources().getStringArray(R.array.provider_display);
		}
		PAGES = nameArray.length;
		// Obtain the shared Tracker instance.
		AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity().getApplication();
		Tracker mTracker = application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		mTracker.setScreenName("MainActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());

		// Called while the fragment is attached, because loadInterstitial reads getActivity().
		loadInterstitial(getActivity());

		if (ConfigApp.adShowCount == 0) {

			final Timer timer = new Timer();
			// A delay of 0 runs the task at once on the timer's thread, so the ad work hops to the
			// main thread because it shows UI.
			timer.schedule(new TimerTask() {
				@Override

				public void run() {

					// One run only, so the timer's thread ends with it.
					timer.cancel();
					if (getActivity() != null && willShowAd) {

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (ConfigApp.startAppAdInner != null) {
									if (ConfigApp.startAppAdInner.isReady())
										ConfigApp.startAppAdInner.showAd();
									else
										ConfigApp.adShowCount--;
								} else
									ConfigApp.adShowCount--;

							}
						});
					}

				}
			}, 0);
		}
		ConfigApp.adShowCount++;

		// A saved position beyond a shorter list (the country changed) starts at the first page.
		pos = prefs.getInt("LastPos", 0);
		if (pos >= PAGES)
			pos = 0;

		final TextView num_of_page = (TextView) rootView
				.findViewById(R.id.textView_current);
		final TextView name_of_page = (TextView) rootView
				.findViewById(R.id.subscriber_name);
		// The counter is 1-based: pos 0 of 5 reads "1 / 5".
		num_of_page.setText((pos + 1) + " / " + PAGES);
		name_of_page.setText(nameArray[pos]);

		final ImageView imageViewFwd = (ImageView) rootView
				.findViewById(R.id.imageView_fwd);

		final ImageView imageViewPrev = (ImageView) rootView
				.findViewById(R.id.imageView_prev);

		imageViewFwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forward wrap: with PAGES 5, pos 4 becomes -1, and the increment below lands on
				// 0, showing "1 / 5".
				if (pos == PAGES - 1)
					pos = -1;

				if (pos < PAGES - 1) {
					pos++;
					num_of_page.setText((pos + 1) + " / " + PAGES);
					name_of_page.setText(nameArray[pos]);
					// Example: a count of 7 tries an ad. If the ad shows, the count becomes 8 and
					// the next six moves skip. If it is not ready, the decrement and the increment
					// leave 7, so the very next move tries again.
					if (ConfigApp.adShowCount % 7 ==0) {
						if (ConfigApp.startAppAdInner != null) {
							if (ConfigApp.startAppAdInner.isReady())
								ConfigApp.startAppAdInner.showAd();
							else
								ConfigApp.adShowCount--;
						} else
							ConfigApp.adShowCount--;

					}
					ConfigApp.adShowCount++;

				}

			}
		});
		imageViewPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Backward wrap: pos 0 becomes PAGES, and the decrement below lands on the last
				// page.
				if (pos == 0)
					pos = PAGES;

				if (pos > 0) {
					pos--;
					num_of_page.setText((pos + 1) + " / " + PAGES);
					name_of_page.setText(nameArray[pos]);

					if (ConfigApp.adShowCount % 7 ==0) {
						if (ConfigApp.startAppAdInner != null) {
							if (ConfigApp.startAppAdInner.isReady())
								ConfigApp.startAppAdInner.showAd();
							else
								ConfigApp.adShowCount--;
						} else
							ConfigApp.adShowCount--;

					}
					ConfigApp.adShowCount++;

				}

			}
		});

		name_of_page.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A loaded interstitial is shown first, and the list opens from onAdClosed;
				// otherwise the list opens now.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					openShortCodeListActivity();
				}
			}
		});

		// postpaid prepaid

		RelativeLayout rel_postpaid = (RelativeLayout) rootView
				.findViewById(R.id.rel_postpaid);
		RelativeLayout rel_prepaid = (RelativeLayout) rootView
				.findViewById(R.id.rel_prepaid);

		final ImageView img_prepaid_selected = (ImageView) rootView
				.findViewById(R.id.imageView_selected1);
		final ImageView img_postpaid_selected = (ImageView) rootView
				.findViewById(R.id.imageView_selected2);

		rel_prepaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the checkmarks change; the choice is neither stored nor passed to the next
				// screen.
				img_prepaid_selected.setVisibility(View.VISIBLE);
				img_postpaid_selected.setVisibility(View.INVISIBLE);

			}
		});

		rel_postpaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				img_prepaid_selected.setVisibility(View.INVISIBLE);
				img_postpaid_selected.setVisibility(View.VISIBLE);
			}
		});

		return rootView;
	}

	/**
	 * Passes the current pos and its operator name, so pos must be within nameArray. The analytics
	 * event uses the country as its category and the name as its label.
	 */
	public void openShortCodeListActivity() {

		Intent i = new Intent(getActivity(), ShortCodeListActivity.class);

		i.putExtra("Pos", pos);
		i.putExtra("OperatorName", nameArray[pos]);
		getActivity().startActivity(i);

		// Tracker
		AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
				.getApplication();
		Tracker mTracker = application
				.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		// Build and send an Event.
		mTracker.send(new HitBuilders.EventBuilder().setCategory(country)
				.setAction("Operator").setLabel(nameArray[pos]).build());
	}

	
	@Override
	public void onDestroy() {

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"apprater", Context.MODE_PRIVATE);
		// Saved before pos is reset so the next creation restores this page; commit writes
		// synchronously.
		prefs.edit().putInt("LastPos", pos).commit();
		pos = 0;
		super.onDestroy();
	}

	/**
	 * Builds a new interstitial only while the field is null, logs a "Call" event and starts
	 * loading. The listener chains ad close into opening the list and preloading the next ad.
	 */
	public void loadInterstitial(Context context) {

		if (interstitialAd == null) {

			interstitialAd = new InterstitialAd(context);

			interstitialAd.setAdUnitId(context
					.getString(R.string.AD_UNIT_ID_EXIT));

			AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
					.getApplication();
			Tracker mTracker = application
					.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
			// Build and send an Event.
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("FullAd").setAction("Call").build());

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Opening the list here keeps the user's tap leading to the list after the ad.
					openShortCodeListActivity();

					// Clearing the field is what lets the next call build and load a fresh ad;
					// without it the null guard would return at once.
					interstitialAd = null;
					loadInterstitial(getActivity());
					AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
							.getApplication();
					Tracker mTracker = application
							.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
					// Build and send an Event.
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("FullAd").setAction("Close")
							.build());
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
							.getApplication();
					Tracker mTracker = application
							.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
					// Build and send an Event.
				
					mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("FullAd").setAction("Open")
					.build());
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Only logged: the field stays set, so no reload happens, and taps open the
					// list directly because isLoaded is false.
					super.onAdFailedToLoad(errorCode);

					AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
							.getApplication();
					Tracker mTracker = application
							.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
					// Build and send an Event.
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("FullAd")
							.setAction("FailedToLoad").build());
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
					AnalyticsSampleApp application = (AnalyticsSampleApp) getActivity()
							.getApplication();
					Tracker mTracker = application
							.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
					// Build and send an Event.
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("FullAd").setAction("Click")
							.build());
				}

			});

		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		willShowAd = false;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		willShowAd = true;

	}
	
}
