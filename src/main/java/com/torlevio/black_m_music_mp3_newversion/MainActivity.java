/*
 * Hosts the main screen. onCreate sets the toolbar as the action bar and looks up the bottom ad
 * area and its two ad views. On a fresh start it also places a ListContentFragment in the
 * container. The favorites menu item swaps in a ListFavoriteFragment on the back stack, so Back
 * returns to the list. The public ad methods let other code pick which bottom ad is shown and
 * loaded. They depend on the views found in onCreate, so they must not run before it.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainActivity extends ActionBarActivity {
	private View adsBottom;
	private AdView adBanner;
	private NativeExpressAdView adNative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		adsBottom = findViewById(R.id.adsBottom);
		adBanner = (AdView) findViewById(R.id.adView);
		adNative = (NativeExpressAdView) findViewById(R.id.adNative);

		// Only on a fresh start. After recreation the fragment manager restores the existing
		// fragment, and adding another here would stack a second list in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new ListContentFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_favorite) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new ListFavoriteFragment())
					.addToBackStack(null).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void actionItemClicked(ActionClickItem actionClickItem) {
		actionClickItem.runClick();
	}

	/**
	 * The banner and native views exclude each other: showing one sets the other GONE. Neither
	 * method changes adsBottom, whose visibility is set only by hideAdsBottom and showAdsBottom.
	 */
	public void showBannerOnBottom() {
		adBanner.setVisibility(View.VISIBLE);
		adNative.setVisibility(View.GONE);
		adBanner.loadAd(new AdRequest.Builder().build());
	}

	public void showNativeOnBottom() {
		adNative.setVisibility(View.VISIBLE);
		adBanner.setVisibility(View.GONE);
		adNative.loadAd(new AdRequest.Builder().build());
	}

	public void hideAdsBottom() {
		adsBottom.setVisibility(View.GONE);
	}

	public void showAdsBottom() {
		adsBottom.setVisibility(View.VISIBLE);
	}
}
