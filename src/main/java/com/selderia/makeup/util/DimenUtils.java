package com.selderia.makeup.util;

import android.content.Context;

/**
 * dp and pixel conversions and the window width.
 */
public class DimenUtils {

	/** dp to whole pixels, rounded to nearest. */
	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Pixels to whole dp, rounded to nearest: 40 px at density 2 is 20 dp. */
	public static int px2dp(Context context, float px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The image loader's URI of a local file. */
	public static String getUriFromPath(String path) {
		return BitmapUtil.getUriFromPath(path);
	}
}
