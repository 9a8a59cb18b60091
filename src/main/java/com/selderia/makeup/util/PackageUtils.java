package com.selderia.makeup.util;

import android.content.Context;

/**
 * Facts about the app's own package.
 */
public class PackageUtils {

	/**
	 * The app's label as the launcher shows it.
	 */
	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}
}
