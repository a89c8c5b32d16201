/*
 * Drives MainActivity through Robolectric: first a cancelled pick, then a real PNG picked by file
 * Uri. It checks the decoded bitmap, the next screen and that MainActivity finishes.
 */
package com.brarelia.call.magic.photo.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a photo; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickedPhotoOpensChooseFrameAndCancelledPickStays() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.choosephoto).performClick();
		// Answers the pick intent with RESULT_CANCELED and no data, which the guard in
		// onActivityResult drops.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// Each getNextStartedActivity call consumes one intent, so null means nothing was started
		// after the pick.
		assertNull(shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());

		Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// One blue pixel on red makes sameAs check exact pixels. PNG is lossless, so the decoded
		// copy must match.
		photo.setPixel(1, 2, Color.BLUE);
		File file = new File(activity.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		activity.findViewById(R.id.choosephoto).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A file Uri, which the content resolver opens the same way as a picked image.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		assertTrue(Global.camarebitmap.sameAs(photo));
		assertEquals(Choose_Frame.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
