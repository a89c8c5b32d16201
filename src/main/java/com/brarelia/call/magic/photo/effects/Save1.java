/*
 * Displays Global.bitmap1 full screen without a title bar, reading it once in onCreate.
 */
package com.brarelia.call.magic.photo.effects;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the picture just saved, Global.bitmap1.
 */
public class Save1 extends Activity {

	ImageView saved_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save1);
		saved_image = (ImageView) findViewById(R.id.savedimage);
		// Set_bitmap fills bitmap1 before starting this screen; a null value leaves the view
		// empty.
		saved_image.setImageBitmap(Global.bitmap1);
	}
}
