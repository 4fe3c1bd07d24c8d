/*
 * Hosts the main screen and sets up the shared services. onCreate saves the network country into
 * the "apprater" preferences, which ProviderFragment reads. It then starts the AdMob banner, the
 * optional StartApp ad stored in ConfigApp, and an AdMob interstitial, forces an overflow menu,
 * and only then places ProviderFragment. Back presses are counted in the preferences, and every
 * third one shows the rate dialog instead of leaving. The options menu covers rating, sharing,
 * more apps, feedback and the privacy page. The static mAdView and adview_rel are shared with
 * BannerAdListener.
 */
package com.app.freemobileservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Field;

public class BaseFragmentActivity extends AppCompatActivity {

	private Fragment fragment = null;
	ActionBar bar;
	/**
	 * Static so BannerAdListener can change its visibility; it is assigned in onCreate before any
	 * ad loads.
	 */
	static AdView mAdView;
	public static RelativeLayout adview_rel;
	InterstitialAd interstitialAd;
	SharedPreferences prefs;
	private Menu mainMenu;
	int lastPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmrnt_activity_main);

		// This one "apprater" file holds dontshowagain, openCount, country and LastPos for
		// AppRater, this activity and ProviderFragment.
		prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);

		bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e3333f")));
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setHomeButtonEnabled(false);

		// getNetworkCountryIso gives the ISO code of the registered network. ProviderFragment
		// picks the US list only when this value equals "us", ignoring case.
		String country = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkCountryIso();

		// commit writes the value synchronously, before ProviderFragment is created at the end of
		// onCreate and reads it.
		prefs.edit().putString("country", country).commit();

		// Must be set before the banner can fail, because BannerAdListener adds the StartApp view
		// into this layout.
		adview_rel = (RelativeLayout) this.findViewById(R.id.adview_rel);
		// request ads
		MobileAds.initialize(this, getString(R.string.ADMOB_ID));

		// When this is off, ConfigApp.startAppAdInner is not assigned here, so the ad checks in
		// ProviderFragment take their null branch.
		if (ConfigApp.isStartappEnable) {
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
			StartAppAd.disableSplash();
			ConfigApp.startAppAdInner = new StartAppAd(this);
			ConfigApp.startAppAdInner.loadAd();
		}

		loadInterstitial(this);

		mAdView = (AdView) this.findViewById(R.id.adview);
		// The listener is attached before loadAd so the first load result is handled.
		mAdView.setAdListener(new BannerAdListener(this));

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		// end set adview

		getOverflowMenu();

		fragment = new ProviderFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
	}

	@Override
	public void onBackPressed() {

		// Trace: openCount starts at 1. The 1st back press stores 2 and leaves, and the 2nd stores
		// 3 and leaves. The 3rd sees 3, shows the rate dialog, resets the count to 1 and stays on
		// screen. Once dontshowagain is set, back always behaves normally.
		if (!prefs.getBoolean("dontshowagain", false)) {
			int c = prefs.getInt("openCount", 1);
			if (c == 3) {
				AppRater.app_launched(BaseFragmentActivity.this, false);
				prefs.edit().putInt("openCount", 1).commit();
			} else {
				prefs.edit().putInt("openCount", c + 1).commit();

				super.onBackPressed();
			}
		} else {

			super.onBackPressed();
		}
		// Resetting the counter lets the next ProviderFragment, which sees adShowCount == 0, run
		// its launch-ad timer again.
		ConfigApp.adShowCount = 0;
		ConfigApp.isAdMobFailed = false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// mainMenu is null until onCreateOptionsMenu has run.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU)
		{

			// Routes the hardware menu key to the "more" menu entry.
			mainMenu.performIdentifierAction(R.id.menu_more, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mainMenu = menu; // this is assigned for more icon
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Uses the one cached tracker from the application; only the share and more-apps items
		// send events with it.
		Tracker t = ((AnalyticsSampleApp) getApplication())
				.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

		if (id == R.id.action_rate) {
			// Passing true shows the dialog even when the user has already rated.
			AppRater.app_launched(BaseFragmentActivity.this, true);
			return true;
		}
		if (id == R.id.action_share) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String appPackageName = getApplicationContext().getPackageName(); // getPackageName()
																				// from
																				// anywhere
																				// in
																				// code
			String url = "https://play.google.com/store/apps/details?id="
					+ appPackageName
					+ "&referrer=utm_source=shareApp&utm_medium=link&utm_campaign=share";
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			// The text is share1, then the store link with this package id and a referrer tag,
			// then share2.
			String shareBody = getResources().getString(R.string.share1) + url;
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					shareBody + getResources().getString(R.string.share2));
			startActivity(Intent.createChooser(shareIntent, "choose one"));
			// Sent once the chooser has been started, whatever the user picks in it.
			t.send(new HitBuilders.EventBuilder()
					.setCategory("Share App").build());
			return true;
		}

		if (id == R.id.action_more) {

			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=pub%3ASampleStudio")));

			t.send(new HitBuilders.EventBuilder()
					.setCategory("More App").build());
			return true;
		}

		if (id == R.id.action_feedback) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// add feedback mail in mail box
			i.setData(Uri.parse("mailto:feedback@mail.example"));
			i.putExtra(Intent.EXTRA_SUBJECT, "Feedback or Suggestion: "
					+ getString(R.string.app_name));
			startActivity(i);
			return true;
		}
		if (id == R.id.action_privacy) {
			startActivity(new Intent(this, PrivacyPolicyActivity.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Forces the overflow menu to show even on devices with a hardware menu key
	private void getOverflowMenu() {

		// Uses reflection on ViewConfiguration's private sHasPermanentMenuKey, setting it false so
		// the action bar shows an overflow icon. Any failure is caught and printed, which leaves
		// the platform's default behaviour.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadInterstitial(Context context) {

		// Creates the ad and starts loading it once per activity; later calls do nothing while the
		// field is set.
		if (interstitialAd == null) {

			interstitialAd = new InterstitialAd(context);

			interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_EXIT));

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);

		}

	}
}
