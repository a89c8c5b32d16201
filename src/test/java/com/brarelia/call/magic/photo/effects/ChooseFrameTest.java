/*
 * Robolectric tests of Choose_Frame. A frame tap must record its number and open Set_bitmap, back
 * must open MainActivity, and the banner must follow Global.isNetworkConnected. Each check builds
 * a fresh activity, because the banner is decided while the screen is set up.
 */
package com.brarelia.call.magic.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Choosing a frame, and the rule that adds the banner only when connected. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFrameTest {

	@Test
	public void tappedFrameIsStoredAndOpensSetBitmapAndBackOpensMain() {
		Choose_Frame activity = Robolectric.setupActivity(Choose_Frame.class);
		activity.findViewById(R.id.smallglass7).performClick();
		// The default of 0 cannot be mistaken for the stored 7, so a missing key fails the test.
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt("glassview", 0));
		assertEquals(Set_bitmap.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A new activity, so the intent popped above does not mix with the one that back starts.
		activity = Robolectric.setupActivity(Choose_Frame.class);
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerIsAddedOnlyWhenConnected() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		// With no active network, isNetworkConnected returns false at its null check.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, banners());
		// A network that exists but is disconnected covers the second half of that condition.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, State.DISCONNECTED));
		assertEquals(0, banners());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		assertEquals(1, banners());
	}

	private static int banners() {
		ViewGroup layout = Robolectric.setupActivity(Choose_Frame.class)
				.findViewById(R.id.mainLayout1);
		int count = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Only direct children of mainLayout1 are counted, so two banners would show as 2.
			count += layout.getChildAt(i) instanceof AdView ? 1 : 0;
		}
		return count;
	}
}
