/*
 * Listens to the AdMob banner's load events and shows or hides the static banner view held by
 * BaseFragmentActivity. When a load fails and StartApp is enabled, it inflates a StartApp banner
 * into the same container. It needs mAdView and adview_rel to be set before the banner reports,
 * which BaseFragmentActivity.onCreate does before loadAd.
 */
package com.app.freemobileservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {

	private Context mContext;

	public BannerAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// No case labels exist, so every error code takes the default branch.
		switch (errorCode) {
		default:
			BaseFragmentActivity.mAdView.setVisibility(View.GONE);
			if (ConfigApp.isStartappEnable) {
				// Inflated with no parent so that addView below can attach it to the banner
				// container.
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.startapp_banner, null, false);
				BaseFragmentActivity.adview_rel.addView(view);
			}
		}
	}

	@Override
	public void onAdLeftApplication() {

	}

	@Override
	public void onAdOpened() {
		BaseFragmentActivity.mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdLoaded() {
		BaseFragmentActivity.mAdView.setVisibility(View.VISIBLE);
	}
}
