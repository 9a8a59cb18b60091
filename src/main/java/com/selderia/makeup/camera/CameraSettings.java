package com.selderia.makeup.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The camera choices kept between uses: the flash mode.
 */
public class CameraSettings {

	private static final String PREFS = "camera_settings";
	private static final String FLASH_MODE = "flash_mode";

	/**
	 * The flash mode saved last; auto when none was saved.
	 */
	public static String loadFlashMode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(FLASH_MODE, Camera.Parameters.FLASH_MODE_AUTO);
	}

	public static String getFlashMode(Context context) {
		return loadFlashMode(context);
	}

	public static void saveFlashMode(Context context, String flashMode) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(FLASH_MODE, flashMode).apply();
	}
}
