/*
 * Full-screen picker of twelve thumbnails, paired with an interstitial ad and, when a network is
 * available, a banner. Tapping a thumbnail stores its number (1 to 12) under the key "glassview"
 * in the default shared preferences, starts Set_bitmap and closes this screen. One interstitial
 * object and one request, both built in onCreate, are reused by every later loadAds call from
 * clicks, restarts and the back key. Back navigation leaves for MainActivity instead of returning
 * to the previous screen.
 */
package com.brarelia.call.magic.photo.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Choose_Frame extends Activity implements OnClickListener {

	/**
	 * Each thumbnail gets this activity as its click listener, and onClick tells them apart only
	 * by view id.
	 */
	ImageView smallglass1, smallglass2, smallglass3, smallglass4, smallglass5,
			smallglass6, smallglass7, smallglass8, smallglass9, smallglass10,
			smallglass11, smallglass12;
	/**
	 * Assigned in onCreate before any listener is set, so every click branch can write to it.
	 */
	SharedPreferences preferences;
	/**
	 * Created once in onCreate with its ad unit set; loadAds reuses this object and adRequest1 on
	 * every call.
	 */
	InterstitialAd interstitialAds;
	AdRequest adRequest1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choose_frame);

		// Set up before the first loadAds call, which dereferences both interstitialAds and
		// adRequest1.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.interstial);
		adRequest1 = new AdRequest.Builder().build();
		loadAds();

		// The banner is added only when Global reports a connection; any exception while building
		// it is swallowed, so the screen still opens, just without a banner.
		try {
			if (Global.isNetworkConnected(getApplicationContext())) {
				AdView ad = new AdView(getApplicationContext());
				ad.setAdUnitId(Global.banner1);
				ad.setAdSize(AdSize.BANNER);
				RelativeLayout mRlayout = (RelativeLayout) findViewById(R.id.mainLayout1);
				// Full width, with height wrapping the banner's own size.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mRlayout.addView(ad, params);
				AdRequest adRequest = new AdRequest.Builder().build();
				ad.loadAd(adRequest);
			}
		} catch (Exception e) {
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		smallglass1 = (ImageView) findViewById(R.id.smallglass1);
		smallglass2 = (ImageView) findViewById(R.id.smallglass2);
		smallglass3 = (ImageView) findViewById(R.id.smallglass3);
		smallglass4 = (ImageView) findViewById(R.id.smallglass4);
		smallglass5 = (ImageView) findViewById(R.id.smallglass5);
		smallglass6 = (ImageView) findViewById(R.id.smallglass6);
		smallglass7 = (ImageView) findViewById(R.id.smallglass7);
		smallglass8 = (ImageView) findViewById(R.id.smallglass8);
		smallglass9 = (ImageView) findViewById(R.id.smallglass9);
		smallglass10 = (ImageView) findViewById(R.id.smallglass10);
		smallglass11 = (ImageView) findViewById(R.id.smallglass11);
		smallglass12 = (ImageView) findViewById(R.id.smallglass12);

		smallglass1.setOnClickListener(this);
		smallglass2.setOnClickListener(this);
		smallglass3.setOnClickListener(this);
		smallglass4.setOnClickListener(this);
		smallglass5.setOnClickListener(this);
		smallglass6.setOnClickListener(this);
		smallglass7.setOnClickListener(this);
		smallglass8.setOnClickListener(this);
		smallglass9.setOnClickListener(this);
		smallglass10.setOnClickListener(this);
		smallglass11.setOnClickListener(this);
		smallglass12.setOnClickListener(this);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		// Each branch writes its number, starts Set_bitmap, finishes and asks for an ad; for
		// example, tapping smallglass7 stores glassview = 7. commit() writes synchronously, so the
		// value is saved before the next activity is launched.
		if (v.getId() == R.id.smallglass1) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 1);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			// Only this first branch sets a launch flag; branches 2 to 12 start Set_bitmap with
			// default flags.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			// Runs after finish(), so the ad request is made while this activity is already
			// closing.
			loadAds();
		} else if (v.getId() == R.id.smallglass2) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 2);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass3) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 3);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass4) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 4);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass5) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 5);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass6) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 6);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass7) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 7);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass8) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 8);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass9) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 9);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass10) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 10);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass11) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 11);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		} else if (v.getId() == R.id.smallglass12) {
			Editor edit = preferences.edit();
			edit.putInt("glassview", 12);
			edit.commit();
			Intent i = new Intent(Choose_Frame.this, Set_bitmap.class);
			startActivity(i);
			finish();
			loadAds();
		}
	}

	/**
	 * loadAd starts an asynchronous load, and isLoaded is checked right after it. The interstitial
	 * is shown only if an ad is already loaded at that moment; otherwise nothing is shown during
	 * this call.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
	
	@Override
	protected void onRestart() {
		// Runs when the user comes back to this stopped activity, giving one more chance to show
		// the interstitial.
		super.onRestart();
		loadAds();
	}
	@SuppressLint("InlinedApi")
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity; the code then also opens MainActivity
		// with a clear-task flag.
		super.onBackPressed();
		Intent i = new Intent(Choose_Frame.this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
		loadAds();
	}
}
