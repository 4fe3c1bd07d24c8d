/*
 * Robolectric tests drive the app through its screens: BaseFragmentActivity with its operator
 * pages, menu, dialogs and ad listeners, then the ShortCodeListActivity and PrivacyPolicyActivity
 * it starts. Each test starts the main activity through launch, which sets the network country
 * first. Results are read from views, from the intents the shadow activity records, from the
 * "apprater" preferences and from the analytics hits that Tracker.send writes to the log under
 * "Analytics". The static ConfigApp fields are shared by every activity in a test and are put back
 * before each one.
 */
package com.app.freemobileservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.freemobileservice.AnalyticsSampleApp.TrackerName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app keeps its country, LastPos, openCount and dontshowagain
	 * keys in; tests read it and sometimes seed it.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);

	@Before
	public void reset() {
		// Static fields outlive a single activity, so they are put back here; the ad-counting
		// assertions count from zero with StartApp off unless a test turns it on.
		ConfigApp.adShowCount = 0;
		ConfigApp.isStartappEnable = false;
		ConfigApp.startAppAdInner = null;
	}

	private ActivityController<BaseFragmentActivity> launch(String country) {
		// The network country must be set before setup, since the stored country is already "in"
		// once start returns; setup runs create, start and resume and makes the activity visible.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkCountryIso(country);
		ActivityController<BaseFragmentActivity> controller = Robolectric
				.buildActivity(BaseFragmentActivity.class).setup();
		// Runs tasks posted to the main looper, such as the ad load callbacks, so a started
		// activity has its banner and interstitial loaded.
		idle();
		return controller;
	}

	private BaseFragmentActivity start(String country) {
		return launch(country).get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String page(android.app.Activity activity) {
		return text(activity, R.id.textView_current) + " " + text(activity, R.id.subscriber_name);
	}

	private static Menu menu(android.app.Activity activity) {
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private static Intent select(android.app.Activity activity, int id) {
		// Goes through the toolbar menu as a tap would, then idles so posted work runs; the result
		// is the next intent the activity started, or null if none.
		menu(activity).performIdentifierAction(id, 0);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String hits() {
		StringBuilder all = new StringBuilder();
		// Tracker.send logs each hit as "tid=<id> screen=<name> {map}" with the map keys sorted,
		// so a hit with action Operator, category us and label AT&T reads "{action=Operator,
		// category=us, label=AT&T, type=event}".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			all.append(item.msg).append('\n');
		return all.toString();
	}

	@Test
	public void startShowsTheMainScreen() {
		BaseFragmentActivity activity = start("in");
		assertEquals("Free Mobile Service", activity.getSupportActionBar().getTitle());
		assertEquals(0xffe3333f, ((ColorDrawable) ReflectionHelpers.getField(activity.findViewById(
				android.support.v7.appcompat.R.id.action_bar_container), "mBackground")).getColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.frame_container) instanceof ProviderFragment);
		assertEquals("in", prefs.getString("country", null));
		// The screen view opens a session, which AppViewBuilder.setNewSession records as
		// session=start.
		assertTrue(hits().contains("tid=UA-00000000-1 screen=MainActivity {session=start, type=screenview}"));
	}

	@Test
	public void operatorListFollowsTheNetworkCountry() {
		// The country is matched in any case, so "US" gives the three US operators; gb gets the
		// same list of four as in.
		assertEquals("1 / 3 Verizon", page(start("US")));
		assertEquals("1 / 4 Airtel", page(start("gb")));
	}

	@Test
	public void arrowsPageAndWrapAround() {
		BaseFragmentActivity activity = start("us");
		// From page 1 of 3: one forward gives 2, two more wrap through 3 back to 1, and back from
		// 1 goes to 3.
		activity.findViewById(R.id.imageView_fwd).performClick();
		assertEquals("2 / 3 AT&T", page(activity));
		activity.findViewById(R.id.imageView_fwd).performClick();
		activity.findViewById(R.id.imageView_fwd).performClick();
		assertEquals("1 / 3 Verizon", page(activity));
		activity.findViewById(R.id.imageView_prev).performClick();
		assertEquals("3 / 3 T-Mobile", page(activity));
	}

	@Test
	public void savedPageComesBackAndOneBeyondTheListStartsAtTheFirst() {
		ActivityController<BaseFragmentActivity> controller = launch("in");
		// Back from the first of four pages lands on the last, index 3, which destroy saves as
		// LastPos.
		controller.get().findViewById(R.id.imageView_prev).performClick();
		controller.pause().stop().destroy();
		assertEquals(3, prefs.getInt("LastPos", 0));
		assertEquals("4 / 4 BSNL", page(start("in")));
		// The US list has only three operators, so the saved index 3 is one past its end and the
		// page starts at the first.
		assertEquals("1 / 3 Verizon", page(start("us")));
	}

	@Test
	public void prepaidAndPostpaidRowsMoveTheMarker() {
		BaseFragmentActivity activity = start("in");
		ImageView prepaid = (ImageView) activity.findViewById(R.id.imageView_selected1);
		ImageView postpaid = (ImageView) activity.findViewById(R.id.imageView_selected2);
		activity.findViewById(R.id.rel_postpaid).performClick();
		assertEquals(View.VISIBLE, postpaid.getVisibility());
		assertEquals(View.INVISIBLE, prepaid.getVisibility());
		activity.findViewById(R.id.rel_prepaid).performClick();
		assertEquals(View.VISIBLE, prepaid.getVisibility());
		assertEquals(View.INVISIBLE, postpaid.getVisibility());
	}

	@Test
	public void operatorNameOpensItsShortCodesAfterTheInterstitialOrAtOnce() {
		BaseFragmentActivity activity = start("us");
		activity.findViewById(R.id.imageView_fwd).performClick();
		activity.findViewById(R.id.subscriber_name).performClick();
		// The interstitial loaded during launch is shown, and its show opens and closes it at
		// once, so the list has been started by the time the click returns.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShortCodeListActivity.class.getName(), intent.getComponent().getClassName());
		// Pos is the zero-based index: page 2 / 3 sends 1, which ShortCodeListActivity uses to
		// pick AT&T's code array.
		assertEquals(1, intent.getIntExtra("Pos", -1));
		assertEquals("AT&T", intent.getStringExtra("OperatorName"));
		assertTrue(hits().contains("action=Open"));
		assertTrue(hits().contains("{action=Operator, category=us, label=AT&T, type=event}"));
		// The next interstitial is not loaded yet: the list opens at once.
		activity.findViewById(R.id.subscriber_name).performClick();
		assertEquals(ShortCodeListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one counts
		// every Open in the hits: exactly one, from the first click.
		assertEquals(1, hits().split("action=Open", -1).length - 1);
	}

	@Test
	public void shortCodeListShowsTheOperatorsCodes() {
		BaseFragmentActivity activity = start("us");
		activity.findViewById(R.id.imageView_prev).performClick();
		activity.findViewById(R.id.subscriber_name).performClick();
		ShortCodeListActivity list = Robolectric.buildActivity(ShortCodeListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("T-Mobile", list.getSupportActionBar().getTitle());
		// The ListView is the content view's only child, set with setContentView; item 0 is the
		// first code in T-Mobile's array.
		assertEquals("#225# Balance", ((ListView) ((android.view.ViewGroup) list
				.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getItem(0));
	}

	@Test
	public void rateFromTheMenuOpensTheStoreOrRemindsLater() {
		BaseFragmentActivity activity = start("in");
		select(activity, R.id.action_rate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The heart animation is already running when the dialog shows.
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.imageView_heart).getBackground()).isRunning());
		dialog.findViewById(R.id.dialogButtonRemindmelater).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// With no store app to take the link, Rate leaves the choice unset.
		shadowOf(activity.getApplication()).checkActivities(true);
		select(activity, R.id.action_rate);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonrate).performClick();
		assertFalse(prefs.getBoolean("dontshowagain", false));
		shadowOf(activity.getApplication()).checkActivities(false);
		select(activity, R.id.action_rate);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonrate).performClick();
		// Only once the store link is started does Rate set dontshowagain.
		assertEquals("market://details?id=com.app.freemobileservice",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void everyThirdBackShowsTheRateDialogUntilRated() {
		// Each start and back raises openCount: after the c-th it reads c + 1, so 2, then 3.
		for (int c = 1; c <= 2; c++) {
			BaseFragmentActivity activity = start("in");
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
			assertEquals(c + 1, prefs.getInt("openCount", 1));
		}
		BaseFragmentActivity activity = start("in");
		// A nonzero count, to show that the dialog path clears it.
		ConfigApp.adShowCount = 5;
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Showing the dialog resets openCount to 1 and adShowCount to 0, and the activity stays
		// open.
		assertEquals(1, prefs.getInt("openCount", 1));
		assertEquals(0, ConfigApp.adShowCount);
		// With the rating done, even a count of 3 lets back close the activity.
		prefs.edit().putBoolean("dontshowagain", true).putInt("openCount", 3).commit();
		activity = start("in");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheStoreLink() {
		Intent chooser = select(start("in"), R.id.action_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the plain-text send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Free Mobile Service", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Find the short codes of your mobile operator: "
				+ "https://play.google.com/store/apps/details?id=com.app.freemobileservice"
				+ "&referrer=utm_source=shareApp&utm_medium=link&utm_campaign=share Get it now.",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(hits().contains("{category=Share App, type=event}"));
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		Intent intent = select(start("in"), R.id.action_more);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/search?q=pub%3ASampleStudio", intent.getDataString());
		assertTrue(hits().contains("{category=More App, type=event}"));
	}

	@Test
	public void feedbackWritesAMail() {
		Intent intent = select(start("in"), R.id.action_feedback);
		assertEquals("mailto:feedback@mail.example", intent.getDataString());
		assertEquals("Feedback or Suggestion: Free Mobile Service", intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void privacyPolicyLoadsInItsWebView() {
		PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
				select(start("in"), R.id.action_privacy)).setup().get();
		assertEquals("Privacy policy", privacy.getSupportActionBar().getTitle());
		assertTrue((privacy.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		WebView webView = (WebView) privacy.findViewById(R.id.webView1);
		assertEquals("https://www.example.com/privacy", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		View progress = privacy.findViewById(R.id.progressBar);
		// The WebViewClient callbacks are called directly: page start shows the progress bar and
		// page finish hides it.
		client.onPageStarted(webView, "https://www.example.com/privacy", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView, "https://www.example.com/privacy");
		assertEquals(View.GONE, progress.getVisibility());
		// Links stay inside the WebView: overriding returns true and loads the new address in the
		// same view.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/terms"));
		assertEquals("https://www.example.com/terms", shadowOf(webView).getLastLoadedUrl());
		// Home in the action bar finishes the activity.
		privacy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(privacy.isFinishing());
	}

	@Test
	public void menuKeyOpensTheMoreSubmenu() {
		BaseFragmentActivity activity = start("in");
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		// The More submenu opens as a popup window, so the window manager holds one view more than
		// before.
		int before = windows.getViews().size();
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		idle();
		assertEquals(before + 1, windows.getViews().size());
	}

	@Test
	public void failedBannerHidesAndFallsBackToStartApp() {
		BaseFragmentActivity activity = start("in");
		BannerAdListener listener = new BannerAdListener(activity);
		// The listener is called directly, as the banner would call it on failure.
		listener.onAdFailedToLoad(3);
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
		// With StartApp off, the banner container keeps just its one child; turning StartApp on
		// makes the next failure add a second view to it.
		assertEquals(1, BaseFragmentActivity.adview_rel.getChildCount());
		ConfigApp.isStartappEnable = true;
		listener.onAdFailedToLoad(0);
		assertEquals(2, BaseFragmentActivity.adview_rel.getChildCount());
		// Opening an ad shows the banner again.
		listener.onAdOpened();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void startAppInterstitialShowsFirstThenEverySeventhChange() throws Exception {
		ConfigApp.isStartappEnable = true;
		BaseFragmentActivity activity = start("in");
		// Polls up to 100 times, sleeping 20 ms and running main-looper tasks each time, until the
		// ad shown at start has been used up; about two seconds in all.
		for (int i = 0; i < 100 && ConfigApp.startAppAdInner.isReady(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(ConfigApp.startAppAdInner.isReady());
		for (int i = 0; i < 7; i++)
			activity.findViewById(R.id.imageView_fwd).performClick();
		// No ad was ready on the seventh change: the count steps back so the next one tries.
		assertEquals(7, ConfigApp.adShowCount);
		// Loading makes the ad ready again, so the eighth change shows it, leaving it not ready,
		// and the count stays at 8.
		ConfigApp.startAppAdInner.loadAd();
		activity.findViewById(R.id.imageView_prev).performClick();
		assertFalse(ConfigApp.startAppAdInner.isReady());
		assertEquals(8, ConfigApp.adShowCount);
	}

	@Test
	public void trackersAreMadeOncePerName() {
		AnalyticsSampleApp application = (AnalyticsSampleApp) app;
		// getTracker keeps one tracker per name: the same name gives the same object, another name
		// a new one.
		assertSame(application.getTracker(TrackerName.APP_TRACKER), application.getTracker(TrackerName.APP_TRACKER));
		assertNotSame(application.getTracker(TrackerName.APP_TRACKER), application.getTracker(TrackerName.ECOMMERCE_TRACKER));
		for (TrackerName name : TrackerName.values())
			application.getTracker(name).send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
					.setCategory(name.name()).build());
		// No screen name is set on these trackers, so each hit reads screen=null; each name has
		// its own tracking id.
		assertTrue(hits().contains("tid=UA-00000000-1 screen=null {category=APP_TRACKER, type=event}"));
		assertTrue(hits().contains("tid=UA-XXXXXXXX-X screen=null {category=GLOBAL_TRACKER, type=event}"));
		assertTrue(hits().contains("tid=UA-00000000-2 screen=null {category=ECOMMERCE_TRACKER, type=event}"));
	}
}
