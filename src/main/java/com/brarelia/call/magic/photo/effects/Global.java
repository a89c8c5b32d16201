/*
 * Keeps static fields that one screen sets and a later screen reads, a connectivity check, and a
 * box blur. fastblur copies every pixel into one int array, and blurLines blurs that array in
 * place twice with different strides: first along the rows, then along the columns. channel pulls
 * one 8-bit channel out of a pixel, with its index clamped to the line.
 */
package com.brarelia.call.magic.photo.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State the screens hand on to each other, the ad unit ids, and the blur behind the photo.
 */
public class Global {

	/** The picked photo, set by MainActivity and shown by Set_bitmap. */
	public static Bitmap camarebitmap;
	/** The last saved picture, set by Set_bitmap and shown by Save1. */
	public static Bitmap bitmap1;

	// Google's published test ad units.
	public static String interstial = "ca-app-pub-3940256099942544/1033173712";
	public static String banner1 = "ca-app-pub-3940256099942544/6300978111";

	/** True only when there is an active network and it is connected. */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns a blurred copy of the bitmap, of the same size: a box blur of the given radius over
	 * the rows and then over the columns, edges clamped, every channel alpha included. The
	 * argument is left as it is.
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Rows first: h lines of w pixels, so pixel x of row y is pix[y * w + x]. The column pass
		// then reads this result, which makes the window a square of side 2 * radius + 1.
		blurLines(pix, h, w, w, 1, radius);
		blurLines(pix, w, h, 1, w, radius);
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Blurs count lines of length pixels each; pixel k of line j is pix[j * lineStep + k * step]. */
	private static void blurLines(int[] pix, int count, int length, int lineStep, int step,
			int radius) {
		int[] line = new int[length];
		for (int j = 0; j < count; j++) {
			for (int k = 0; k < length; k++) {
				line[k] = pix[j * lineStep + k * step];
				// The line keeps the unblurred values. The slot is cleared because each channel is
				// ORed into it at its shift below.
				pix[j * lineStep + k * step] = 0;
			}
			for (int shift = 0; shift < 32; shift += 8) {
				// Running sum over the window [k - radius, k + radius], indices clamped to the line.
				int sum = 0;
				// With radius 2, the first window covers indices -2 to 2, that is line[0] three
				// times plus line[1] and line[2].
				for (int k = -radius; k <= radius; k++) {
					sum += channel(line, k, shift);
				}
				for (int k = 0; k < length; k++) {
					// An average of 8-bit values is at most 255, so it stays in its own byte.
					// Integer division truncates: 255 + 255 + 0 over 3 gives 170.
					pix[j * lineStep + k * step] |= sum / (2 * radius + 1) << shift;
					// Slides the window one step by adding the entering pixel and dropping the
					// leaving one. Clamping keeps both indices in range, even past the last pixel.
					sum += channel(line, k + radius + 1, shift) - channel(line, k - radius, shift);
				}
			}
		}
	}

	private static int channel(int[] line, int k, int shift) {
		// Shift binds tighter than &, so this is (pixel >>> shift) & 0xff. An index below 0 or
		// past the end reads the edge pixel.
		return line[Math.max(0, Math.min(line.length - 1, k))] >>> shift & 0xff;
	}
}
