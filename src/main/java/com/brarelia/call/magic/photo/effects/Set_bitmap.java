/*
 * Shows the shared camera bitmap sharp in front of a blurred copy of itself, inside one of twelve
 * layouts chosen by a stored preference. The user can drag the front image and a text view. On
 * save, the container view is drawn into a bitmap and written under the app's DCIM folder with a
 * random name, the media scanner is notified, and the next screen opens. Data passes through
 * static fields on Global: camarebitmap is the input and bitmap1 holds the rendered result.
 * Interstitial ads are requested on create, on save, on back and on restart.
 */
package com.brarelia.call.magic.photo.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Set_bitmap extends Activity {

	ImageView set_rear_image, set_front_image, save_bit;
	TextView textview1;
	/**
	 * Both tasks share this field, and each task's onPreExecute replaces it, so it points at the
	 * most recently shown dialog.
	 */
	ProgressDialog progressdiag_for_bit;
	Bitmap bit_for_save_diag;
	private File temp_photo_file;
	RelativeLayout from_view;
	InterstitialAd interstitialAds;
	AdRequest adRequest1;
	/**
	 * Set anew on the worker thread for each save and used as the output file's base name.
	 */
	String temp_name;
	SharedPreferences preferences;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility", "CutPasteId", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		
		// Defaults to 1 when the key is absent; a value outside 1 to 12 matches no branch below
		// and sets no layout.
		int glassview=preferences.getInt("glassview", 1);
		if (glassview==1) {
			setContentView(R.layout.pip1);
		}
		else if (glassview==2) {
			setContentView(R.layout.pip2);
		}
		else if (glassview==3) {
			setContentView(R.layout.pip3);
		}
		else if (glassview==4) {
			setContentView(R.layout.pip4);
		}
		else if (glassview==5) {
			setContentView(R.layout.pip5);
		}else if (glassview==6) {
			setContentView(R.layout.pip6);
		}else if (glassview==7) {
			setContentView(R.layout.pip7);
		}else if (glassview==8) {
			setContentView(R.layout.pip8);
		}else if (glassview==9) {
			setContentView(R.layout.pip9);
		}else if (glassview==10) {
			setContentView(R.layout.pip10);
		}else if (glassview==11) {
			setContentView(R.layout.pip11);
		}else if (glassview==12) {
			setContentView(R.layout.pip12);
		}	
		// Built once here and reused by every loadAds call, so all interstitial requests go to the
		// same ad instance.
		interstitialAds = new InterstitialAd(Set_bitmap.this);
		interstitialAds.setAdUnitId(Global.interstial);
		adRequest1 = new AdRequest.Builder().build();
		loadAds();
		// The banner is added only when a network is available, and it needs mainLayout1 in the
		// chosen layout; any exception during this setup is swallowed so the screen still opens.
		try {
			if (Global.isNetworkConnected(getApplicationContext())) {

				AdView mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);

				RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				layout.addView(mAdView, params);
				mAdView.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception e) {
		}

		// Picks external storage when it is mounted, otherwise the app's private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			temp_photo_file = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");

		} else {
			temp_photo_file = new File(getFilesDir(), "temp_photo.jpg");
		}
		set_front_image = (ImageView) findViewById(R.id.setfrontimage);
		set_rear_image = (ImageView) findViewById(R.id.setrearimage);
		textview1 = (TextView) findViewById(R.id.textview1);
		save_bit = (ImageView) findViewById(R.id.saveimage);

		// Only the text and the front image get multi-touch handling, so the blurred rear image
		// stays fixed as a backdrop.
		textview1.setOnTouchListener(new MultiTouchListener());
		set_front_image.setOnTouchListener(new MultiTouchListener());

		// The save task renders this container, so anything positioned inside it ends up in the
		// saved image.
		from_view = (RelativeLayout) findViewById(R.id.rel1);
		// Started after the image views are looked up, because its onPostExecute writes bitmaps
		// into them.
		new create_async_task(1).execute();
		save_bit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click starts a separate save task, so every click writes its own file.
				new save_async_task(1).execute();

				loadAds();
			}
		});
	}

	public class create_async_task extends AsyncTask<Void, Void, Void> {
		int chk_eff;
		Bitmap blurred;

		public create_async_task(int value) {
			chk_eff = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressdiag_for_bit = new ProgressDialog(Set_bitmap.this);
			progressdiag_for_bit.setMessage("\tLoading Effect...");
			progressdiag_for_bit.setIndeterminate(true);
			progressdiag_for_bit.setCancelable(false);
			progressdiag_for_bit.show();
		}

		@SuppressLint({ "ClickableViewAccessibility", "CutPasteId" })
		@Override
		protected Void doInBackground(Void... params) {
			// The blur runs off the UI thread with radius 20; the result is held in blurred until
			// onPostExecute hands it to a view.
			blurred = Global.fastblur(Global.camarebitmap, 20);
			return null;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Front shows the original bitmap, rear shows the blurred copy, which gives the
			// picture-in-picture look.
			set_front_image.setImageBitmap(Global.camarebitmap);
			set_rear_image.setImageBitmap(blurred);
			if (progressdiag_for_bit != null
					|| progressdiag_for_bit.isShowing()) {
				progressdiag_for_bit.dismiss();
			}
		}
	}

	/**
	 * Draws the view at its current on-screen size into a 4-byte-per-pixel bitmap, so a 1080 by
	 * 1920 view gives about 8.3 MB. Before layout the size is zero, and createBitmap rejects a
	 * zero width or height.
	 */
	public Bitmap bitmap_from_rel1(View v) {
		int width = v.getWidth();
		int height = v.getHeight();
		Bitmap returnedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(returnedBitmap);
		v.draw(c);
		return returnedBitmap;

	}

	@SuppressLint("InlinedApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(Set_bitmap.this, Choose_Frame.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
		loadAds();
	}

	public class save_async_task extends AsyncTask<Void, Void, Void> {
		int chk_eff;
		/**
		 * Stays false unless every step through the media broadcast finishes; onPostExecute uses
		 * it to choose between the toast and the next screen.
		 */
		boolean saved;

		public save_async_task(int value) {
			chk_eff = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Views are drawn on the UI thread only; the worker scales and writes the result.
			Global.bitmap1 = bitmap_from_rel1(from_view);

			progressdiag_for_bit = new ProgressDialog(Set_bitmap.this);
			progressdiag_for_bit.setMessage("\tLoading Effect...");
			progressdiag_for_bit.setIndeterminate(true);
			progressdiag_for_bit.setCancelable(false);
			progressdiag_for_bit.show();
		}

		@SuppressLint({ "ClickableViewAccessibility", "CutPasteId" })
		@Override
		protected Void doInBackground(Void... params) {
			// A random UUID per save keeps repeated saves from colliding, giving names like the
			// UUID plus ".png".
			temp_name = UUID.randomUUID().toString();
			int w = Global.bitmap1.getWidth();
			int h = Global.bitmap1.getHeight();
			Global.bitmap1 = Bitmap.createScaledBitmap(Global.bitmap1, w, h,
					false);
			// Builds the external storage root, then /DCIM/, then the app name from resources,
			// then a trailing slash.
			String SCREENSHOTS_LOCATIONS = Environment
					.getExternalStorageDirectory().toString()
					+ "/DCIM/"
					+ getApplicationContext().getResources().getString(
							R.string.app_name)
					+ "/";

			try {
				File sddir = new File(SCREENSHOTS_LOCATIONS);
				// The result of mkdirs is not checked; if the folder still does not exist,
				// createNewFile throws IOException, which is caught and leaves saved false.
				if (!sddir.exists()) { // if folder not exist create folder
										// otherwise no
					sddir.mkdirs();
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();

				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File f = new File(SCREENSHOTS_LOCATIONS, temp_name + ".png");
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				f.createNewFile();

				// Opened in append mode; the name is random, so the file is normally new and
				// empty.
				FileOutputStream fo = new FileOutputStream(f, true);
				// Compresses at quality 75 into memory first, then writes the bytes in a single
				// call; the finally block closes the stream even if the write throws.
				Global.bitmap1.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
				// The gallery is told of the file only once it is written.
				sendBroadcast(mediaScanIntent);
				saved = true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the dialog is closed and the user stays on this screen with the layout
			// intact, so saving can be tried again.
			if (!saved) {
				progressdiag_for_bit.dismiss();
				Toast.makeText(Set_bitmap.this, "Image not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success this screen is replaced by Save1 and finished; any exception while
			// launching is silently ignored.
			try {
				Intent i = new Intent(Set_bitmap.this, Save1.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
				if (progressdiag_for_bit != null
						|| progressdiag_for_bit.isShowing()) {
					progressdiag_for_bit.dismiss();
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Ad loading completes asynchronously, so isLoaded reflects an earlier request. The first call
	 * normally only fetches an ad, and a later call shows it.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {

			interstitialAds.show();
		}
	}

	/**
	 * Returning to this screen also triggers an ad request and, when one is ready, shows it.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadAds();
	}
}
