package com.selderia.makeup.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fits camera and gallery pictures into a size and stores them for the next screen.
 */
public class BitmapCompressor {

	/**
	 * The bitmap scaled down, keeping its shape, to fit within maxWidth x maxHeight (a smaller
	 * one keeps its size), then encoded in the format and decoded again. Null for no bitmap.
	 */
	public static Bitmap compress(Bitmap bitmap, Bitmap.CompressFormat format, int maxWidth,
			int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, Math.min(maxWidth * 1f / bitmap.getWidth(),
				maxHeight * 1f / bitmap.getHeight()));
		Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		scaled.compress(format, 100, out);
		byte[] data = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		return result != null ? result : scaled;
	}

	public static Bitmap compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int maxWidth,
			int maxHeight) {
		return compress(bitmap, format, maxWidth, maxHeight);
	}

	/**
	 * Decodes a camera picture, halving it while it stays at least width x height (the view it
	 * will fill), so no more memory is taken than the view needs.
	 */
	public static Bitmap decodeBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			int longer = Math.max(options.outWidth, options.outHeight);
			int shorter = Math.min(options.outWidth, options.outHeight);
			int need = Math.max(width, height);
			int needShorter = Math.min(width, height);
			while (longer / (sample * 2) >= need && shorter / (sample * 2) >= needShorter) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Writes the bitmap to a new file in the app's cache (PNG when it has transparency, else
	 * JPEG) and gives its file URI; null when it can't be written.
	 */
	public static Uri saveBitmap(Context context, Bitmap bitmap) {
		boolean png = bitmap.hasAlpha();
		File file = new File(context.getCacheDir(),
				"picture_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			return Uri.fromFile(file);
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static Uri saveToFile(Context context, Bitmap bitmap) {
		return saveBitmap(context, bitmap);
	}
}
