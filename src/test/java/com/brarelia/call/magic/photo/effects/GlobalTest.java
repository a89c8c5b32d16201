/*
 * Checks that fastblur leaves a bitmap of a single colour unchanged.
 */
package com.brarelia.call.magic.photo.effects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	@Test
	public void blurKeepsUniformPictureUniform() {
		Bitmap uniform = Bitmap.createBitmap(30, 7, Bitmap.Config.ARGB_8888);
		uniform.eraseColor(0x80336699);
		// Radius 20 exceeds the height of 7, so the clamped windows of 41 repeat edge pixels. 41
		// equal values divided by 41 give the value back exactly, alpha 0x80 included.
		Bitmap blurred = Global.fastblur(uniform, 20);

		for (int y = 0; y < 7; y++) {
			for (int x = 0; x < 30; x++) {
				assertEquals(uniform.getPixel(x, y), blurred.getPixel(x, y));
			}
		}
	}
}
