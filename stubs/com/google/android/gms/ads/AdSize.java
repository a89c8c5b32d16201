// Stand-in for Google's ad SDK (not rebuilt here): the banner size, which nothing reads.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Holds no size in this stub, unlike the SDK's BANNER, which is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
