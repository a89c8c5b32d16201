/*
 * Robolectric tests of Set_bitmap with a 40 by 40 photo, black for x below 20 and white from there
 * on, and frame 5 stored under glassview. open prepares Global.camarebitmap and that preference
 * before the screen is built. It then waits for the blurred rear image, which comes from the
 * screen's background AsyncTask. waitFor keeps idling the main looper so that results posted back
 * from that thread run. The tests check the composition, one-finger dragging, a saved JPEG, and
 * the failure path when the album cannot be made.
 */
package com.brarelia.call.magic.photo.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Compose, move and save, on frame 5 and a photo with a black/white edge. */
@RunWith(RobolectricTestRunner.class)
public class SetBitmapTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts from its own unmodified
	 * photo.
	 */
	Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
	Activity activity;

	@Before
	public void open() throws Exception {
		photo.eraseColor(Color.WHITE);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 40; y++) {
				photo.setPixel(x, y, Color.BLACK);
			}
		}
		Global.camarebitmap = photo;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("glassview", 5).commit();
		activity = Robolectric.setupActivity(Set_bitmap.class);
		// Returns once the rear view has a drawable, or fails after about 10 seconds.
		waitFor(() -> ((ImageView) activity.findViewById(R.id.setrearimage)).getDrawable() != null);
	}

	@Test
	public void composeShowsPhotoSharpOverBlurAndBackOpensChooseFrame() {
		Bitmap rear = bitmap(R.id.setrearimage);
		// The front view holds the very photo object, not a copy.
		assertSame(photo, bitmap(R.id.setfrontimage));
		// Column 20 is the first white one, so the blur did not change the photo it was given.
		assertEquals(Color.WHITE, photo.getPixel(20, 20));
		assertEquals(40, rear.getWidth());
		assertEquals(40, rear.getHeight());
		int grey = Color.red(rear.getPixel(20, 20));
		// Column 20 sits on the edge, so a blurred value mixes black and white. At the photo's
		// size with radius 10, say, the window holds 10 black and 11 white columns: 11 * 255 / 21
		// = 133.
		assertTrue(grey > 100 && grey < 155);

		activity.onBackPressed();
		assertEquals(Choose_Frame.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneFingerDragsTheFrontPhoto() {
		View rel1 = activity.findViewById(R.id.rel1);
		View front = activity.findViewById(R.id.setfrontimage);
		// A point 100 pixels inside the front view, given in rel1's coordinates because the events
		// are sent to rel1.
		float x = front.getLeft() + 100, y = front.getTop() + 100;
		rel1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		rel1.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x + 30, y + 40, 0));
		// Translation starts at 0, so the 30 and 40 moved between DOWN and MOVE show up unchanged.
		assertEquals(30, front.getTranslationX(), 0.01);
		assertEquals(40, front.getTranslationY(), 0.01);
	}

	@Test
	public void saveWritesRel1AsJpegAndSave1ShowsIt() throws Exception {
		View front = activity.findViewById(R.id.setfrontimage);
		front.setTranslationX(50);
		// Records which thread draws the extra child added below. This checks that the save draws
		// rel1 on the main thread, not on the background one.
		Thread[] drawnOn = new Thread[1];
		((RelativeLayout) activity.findViewById(R.id.rel1)).addView(new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawnOn[0] = Thread.currentThread();
			}
		}, new RelativeLayout.LayoutParams(10, 10));
		// Lays out and draws the added view before the save starts.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.saveimage).performClick();
		// The test takes the screen finishing as the end of the save.
		waitFor(activity::isFinishing);
		assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);

		// Frame 5's border, where the photo was moved to, is in the picture.
		assertEquals(activity.getColor(R.color.frame5),
				Global.bitmap1.getPixel(front.getLeft() + 52, front.getTop() + 2));
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"DCIM/" + activity.getString(R.string.app_name)).listFiles();
		// Exactly one file, so the save wrote one picture into DCIM under the app name.
		assertEquals(1, saved.length);
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		// JPEG data starts with the marker bytes FF D8, so the second byte tells this apart from a
		// PNG.
		assertEquals((byte) 0xD8, bytes[1]);
		Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The picture is the size of rel1, so the whole container was captured, not only the
		// photo.
		assertEquals(activity.findViewById(R.id.rel1).getWidth(), decoded.getWidth());
		assertEquals(activity.findViewById(R.id.rel1).getHeight(), decoded.getHeight());

		// Builds Save1 from the intent that Set_bitmap started, as the system would.
		activity = Robolectric.buildActivity(Save1.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertSame(Global.bitmap1, bitmap(R.id.savedimage));
	}

	@Test
	public void saveThatCannotWriteStaysAndSaysSo() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(),
				"DCIM/" + activity.getString(R.string.app_name));
		album.getParentFile().mkdirs();
		// A plain file sits where the album directory goes, so the folder cannot be created and
		// the save fails.
		album.createNewFile();
		activity.findViewById(R.id.saveimage).performClick();
		// Waits until the latest dialog is no longer showing, which marks the end of the failed
		// save.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// A toast was shown to tell the user.
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the screen's AsyncTask, which runs on a real background thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about 10 seconds in all. Each round idles the main looper
		// so posted results run.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Bitmap bitmap(int id) {
		// Assumes the view's drawable is a BitmapDrawable; the cast throws otherwise.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}
}
