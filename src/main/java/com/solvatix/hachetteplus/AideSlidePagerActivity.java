/*
 * Help screen: onCreate builds four AidePage entries from drawable and string resources and shows
 * them through AidePagerAdapter in the pager. The menu's back item closes the activity, and each
 * resume reports the screen as Help to the application's tracking.
 */
package com.solvatix.hachetteplus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * LA classe AideSlidePagerActivity _________________________________
 * <p>
 * Activité qui gère l'aide à l'utilisation de HachettePlus.
 * Classe Activeity du ViewPager.
 */
public class AideSlidePagerActivity extends Activity {

	PagerAdapter adapter;
	ViewPager viewPager;
	ArrayList<AidePage> pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aide);
		getActionBar().setTitle(R.string.help);

		pages = new ArrayList<AidePage>();
		// Only the first page shows the logo; the other three hide it.
		pages.add(new AidePage(R.drawable.help1, getString(R.string.help1), true));
		pages.add(new AidePage(R.drawable.help2, getString(R.string.help2), false));
		pages.add(new AidePage(R.drawable.help3, getString(R.string.help3), false));
		pages.add(new AidePage(R.drawable.help4, getString(R.string.help4), false));

		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new AidePagerAdapter(AideSlidePagerActivity.this, pages);
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		switch (item.getItemId()) {

		// Back button
		case R.id.action_back:
			finish();
			result = true;
			break;

		default:
			// Items other than back go to the default handling, which supplies the return value.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	@Override
	protected void onResume() {

		super.onResume();

		// The cast requires the running Application to be a HachetteApp.
		HachetteApp application = (HachetteApp) getApplication();
		application.trackScreen("Help");
	}
}
