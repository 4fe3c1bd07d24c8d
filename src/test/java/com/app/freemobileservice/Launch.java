/*
 * Resolves the app's launcher activity through the package manager, builds that class reflectively
 * with the launcher intent and runs main-looper tasks so posted ad loads finish. It then prints
 * the title, the page counter and operator, whether the banner is visible, the first menu item
 * with the titles of its submenu, and every logged analytics hit.
 */
package com.app.freemobileservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app as Android does, through the launcher intent of its manifest, and
 * prints what the main screen shows. Run by the README's start command; plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.freemobileservice");
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Action bar: " + activity.getTitle());
		System.out.println("Page: " + ((TextView) activity.findViewById(R.id.textView_current)).getText()
				+ "  Operator: " + ((TextView) activity.findViewById(R.id.subscriber_name)).getText());
		System.out.println("Banner shown: "
				+ (activity.findViewById(R.id.adview).getVisibility() == View.VISIBLE));
		Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		System.out.print("Menu: " + menu.getItem(0).getTitle() + " >");
		// The first menu item must have a submenu, or getSubMenu gives null and the loop throws.
		Menu more = menu.getItem(0).getSubMenu();
		for (int i = 0; i < more.size(); i++)
			System.out.print(" " + more.getItem(i).getTitle());
		System.out.println();
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Analytics"))
			System.out.println("Analytics: " + hit.msg);
	}
}
