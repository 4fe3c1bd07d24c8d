/*
 * Shows the privacy policy page, whose address comes from a string resource, in a WebView with an
 * up arrow. The custom client keeps every link inside the WebView. It shows a progress bar from
 * page start until page finish, with isShow shared between those two callbacks.
 */
package com.app.freemobileservice;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyActivity extends AppCompatActivity {

	ProgressBar progressBar;
	/**
	 * True between a page start and its finish, so repeated start events do not show the bar
	 * again.
	 */
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		ActionBar bar = getSupportActionBar();
		// set action bar
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#FF1948")));
		bar.setDisplayShowHomeEnabled(true);

		bar.setDisplayHomeAsUpEnabled(true);

		bar.setTitle(R.string.privacy_policy);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(getString(R.string.privacy_url));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The up arrow takes the same path as back, which finishes the activity.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the url in this view and returning true keeps the navigation here instead of
			// passing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (!isShow)
				progressBar.setVisibility(View.VISIBLE);
			isShow = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The bar is left alone once the activity is finishing. isShow is reset either way, so
			// the next page start shows the bar again.
			if (!isFinishing())
				progressBar.setVisibility(View.GONE);
			isShow = false;
		}

	}
}
