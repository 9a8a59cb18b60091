package com.selderia.makeup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps to and from base64 text, as the web pages exchange images.
 */
public class Base64Decode {

	/**
	 * Decodes base64 image data (without a "data:" prefix); null when it is not an image.
	 */
	public static Bitmap stringToBitmap(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Encodes the bitmap as base64 on one line: PNG when it has transparency (so a mask keeps
	 * it), else JPEG at the given quality.
	 */
	public static String bitmaptoString(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		bitmap.compress(format, quality, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
