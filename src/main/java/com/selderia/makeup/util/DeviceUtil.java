package com.selderia.makeup.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Screen size, density, storage and package facts of the device the app runs on.
 */
public class DeviceUtil {

	/** The package of the WeChat app, which sharing, sign-in and payment need. */
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	/**
	 * dp to whole pixels, rounded to nearest: 150 dp at density 2 is 300.
	 */
	public static int Dp2Px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int convertDpToPixel(Context context, float dp) {
		return Dp2Px(context, dp);
	}

	public static int doGetScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int doGetScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getScreenWidthInPx(Context context) {
		return doGetScreenWidth(context);
	}

	public static int getScreenHeightInPx(Context context) {
		return doGetScreenHeight(context);
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The root of the shared external storage.
	 */
	public static String doGetSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The app's version name, or "" when the package can't be read.
	 */
	public static String doGetVersionName(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * A meta-data value of the application from the manifest, or null when there is none.
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * An orientation in degrees (as OrientationEventListener reports it) to the nearest of 0, 90,
	 * 180 and 270: 30 gives 0, 50 gives 90, 330 gives 0. Unknown (-1) counts as 0.
	 */
	public static int getDisplayRotation(int orientation) {
		return ((orientation + 45) / 90 % 4) * 90;
	}

	/**
	 * True when the focused view is a text field and the touch falls outside it, so the keyboard
	 * should close.
	 */
	public static boolean isShouldHideInput(View view, MotionEvent event) {
		if (!(view instanceof EditText)) {
			return false;
		}
		int[] location = {0, 0};
		view.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		float x = event.getX();
		float y = event.getY();
		return !(x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight());
	}

	/**
	 * Whether the WeChat app is installed.
	 */
	public static boolean isWeixinAvilible(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
