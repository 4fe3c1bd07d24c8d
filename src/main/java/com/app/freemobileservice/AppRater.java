/*
 * Shows a non-cancelable rate dialog with an animated heart, driven by the "dontshowagain" flag in
 * the "apprater" preferences. The back-button path respects the flag, and the menu path always
 * shows the dialog. The rate button opens the store listing, then sets the flag and closes the
 * dialog. Remind-later closes the dialog, and on the back-button path it also ends the process.
 * The static isFromMenu carries the caller's mode from app_launched into the button listener.
 */
package com.app.freemobileservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class AppRater implements View.OnClickListener {

	/**
	 * Static, so the remind-later listener reads whatever the latest app_launched call stored, at
	 * the moment of the click.
	 */
	private static boolean isFromMenu;

	static public void app_launched(Context mContext, boolean isFromMenu) {
		AppRater.isFromMenu = isFromMenu;
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// The menu path skips this check so a user who already rated can still open the dialog.
		if (!isFromMenu) {
			if (prefs.getBoolean("dontshowagain", false)) {
				return;
			}
		}
		// The editor is passed to the buttons so their writes go to the same "apprater" file that
		// BaseFragmentActivity reads.
		showRateDialog(mContext, prefs.edit());
	}

	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancel disabled, back presses and outside touches do nothing; only the two buttons
		// close the dialog.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.rate_dialog);

		ImageView image = (ImageView) dialog.findViewById(R.id.imageView_heart);
		image.setBackgroundResource(R.drawable.rate_anim);

		// Get the background, which has been compiled to an
		// AnimationDrawable object.
		AnimationDrawable frameAnimation = (AnimationDrawable) image
				.getBackground();

		// Start the animation (looped playback by default).
		frameAnimation.start();

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonrate);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ mContext.getPackageName())));
				} catch (ActivityNotFoundException e) {
					// No store app takes the link: nothing is set and the dialog stays.
					return;
				}
				// Reached only when the store activity started, so the flag is set only after the
				// listing actually opened.
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.dismiss();
			}
		});

		Button Remindme = (Button) dialog
				.findViewById(R.id.dialogButtonRemindmelater);

		Remindme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				editor.commit();
				dialog.dismiss();
				// On the back-button path the dialog stands in for leaving the screen, so the
				// process is ended here with System.exit(0).
				if (!isFromMenu) {
					editor.putLong("launch_count", 0);
					System.exit(0);
				}
			}
		});

		dialog.show();

	}

	@Override
	public void onClick(View v) {

	}

}
