package com.app.freemobileservice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the short codes of the operator at "Pos" in the list that ProviderFragment showed for the
 * saved country.
 */
public class ShortCodeListActivity extends AppCompatActivity {

	/**
	 * The ListView is the whole content view, so it is the content frame's only child.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		ActionBar bar = getSupportActionBar();
		// set action bar
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e3333f")));
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle(getIntent().getStringExtra("OperatorName"));

		// The same choice as ProviderFragment: only "us" chooses the US lists.
		String country = getSharedPreferences("apprater", Context.MODE_PRIVATE).getString("country", "in");
		TypedArray codes = getResources().obtainTypedArray(country.equalsIgnoreCase("us")
				? R.array.provider_us_codes : R.array.provider_codes);
		// Each row of the typed array holds the id of one operator's string array. A missing "Pos"
		// gives row 0, the first operator.
		String[] codeArray = getResources().getStringArray(
				codes.getResourceId(getIntent().getIntExtra("Pos", 0), 0));
		// Recycle only after the id is read. The TypedArray must not be used afterwards.
		codes.recycle();
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, codeArray));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts like Back: this screen closes and the operator screen below it shows again.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
