/*
 * Reads the screen metrics once from an Activity. init must run before instance(), which otherwise
 * throws IllegalStateException, and any later init calls are ignored. Resolution is classified
 * only from exact pixel sizes, and every other size stays UNKNOWN.
 */
package meltelix.votreair.service;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DisplayHelper {
	public enum Resolution {
		QVGA, HVGA, WVGA800, WVGA854, UNKNOWN
	};
	private static DisplayHelper INSTANCE = null;
	
	public static void init(final Activity ctx) {
		if (INSTANCE == null) {
			INSTANCE = new DisplayHelper(ctx);
		}
	}
	
	public static DisplayHelper instance() {
		if (INSTANCE == null) {
			throw new IllegalStateException("DisplayHelper instance not created. Use init() first.");
		}
		return INSTANCE;
	}
	
	private Resolution resolution = Resolution.UNKNOWN;
	
	/**
	 * Holds -1 only until the constructor copies the display density.
	 */
	private float density = -1f;
	
	private DisplayHelper(final Activity ctx) {
		final DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// QVGA 240 x 320
		if(dm.widthPixels == 240 && dm.heightPixels == 320) {
			resolution = Resolution.QVGA;
		}
		// HVGA 320 x 480
		if(dm.widthPixels == 320 && dm.heightPixels == 480) {
			resolution = Resolution.HVGA;
		}
		// WVGA 480 x 800 or 480 x 854
		if(dm.widthPixels == 480) {
			if(dm.heightPixels == 800) {
				resolution = Resolution.WVGA800;
			}
			if(dm.heightPixels == 854) {
				resolution = Resolution.WVGA854;
			}
		}
	}
	
	/**
	 * Returns the same density as getDensity.
	 */
	public float dpFactor() {
		return density;
	}
	
	public Resolution getResolution() {
		return resolution;
	}
	
	public float getDensity() {
		return density;
	}
}
