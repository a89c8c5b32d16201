/*
 * Its button starts a pick of any image type under PICK_IMAGE, and onActivityResult acts only on
 * that request code. The chosen content is decoded into Global.camarebitmap, after which this
 * screen opens Choose_Frame and finishes itself.
 */
package com.brarelia.call.magic.photo.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: its button asks for an image, which is decoded into Global.camarebitmap before
 * Choose_Frame opens. A cancelled pick, or one that does not decode, stays here.
 */
public class MainActivity extends Activity implements OnClickListener {

	static final int PICK_IMAGE = 1;
	Button choose_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		choose_photo = (Button) findViewById(R.id.choosephoto);
		choose_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel comes back as RESULT_CANCELED, often with null data, so the guard returns
		// before any Uri is read.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// decodeStream gives null when the content is not a decodable image, which keeps the
			// user here with no message.
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			if (picked != null) {
				Global.camarebitmap = picked;
				startActivity(new Intent(MainActivity.this, Choose_Frame.class));
				// Finishing means this screen is not left under Choose_Frame on the back stack.
				finish();
			}
		} catch (IOException e) {
			// A Uri that cannot be opened throws here and is only logged; the screen stays as it
			// is.
			e.printStackTrace();
		}
	}
}
