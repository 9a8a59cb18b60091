package com.selderia.makeup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decoding, scaling, compressing and saving of bitmaps. Decoders give null when the image can't
 * be read.
 */
public class BitmapUtil {

	/** The app's image folder on external storage, ending with "/". */
	public static final String mSDCardImagePath = DeviceUtil.doGetSDCardPath()
			+ "/com.selderia.makeup/image/";

	/** Display options for avatars and picked photos: cached in memory and on disk. */
	public static final DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Target size of compressImage(Bitmap), in kilobytes of JPEG. */
	private static final int DEFAULT_MAX_KB = 100;

	/**
	 * Decodes a local file, or downloads the image when the text is an http(s) URL.
	 */
	public static Bitmap doGetBitmap(String pathOrUrl) {
		return doGetBitmap(pathOrUrl, 1);
	}

	/**
	 * As doGetBitmap, keeping one pixel in sampleSize along each side (the decoder rounds the
	 * sample size down to a power of two).
	 */
	public static Bitmap doGetBitmap(String pathOrUrl, int sampleSize) {
		if (pathOrUrl == null || pathOrUrl.length() == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		if (isUrl(pathOrUrl)) {
			byte[] data = download(pathOrUrl);
			return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		if (!new File(pathOrUrl).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(pathOrUrl, options);
	}

	public static Bitmap doUrl2Bitmap(String url) {
		return doGetBitmap(url, 1);
	}

	private static boolean isUrl(String text) {
		return text.startsWith("http://") || text.startsWith("https://");
	}

	private static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Decodes a local file no larger than needed for the screen: it is sampled down until both
	 * sides fit within twice the screen's longer side.
	 */
	public static Bitmap decodeBitmap(Context context, String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int limit = 2 * Math.max(DeviceUtil.doGetScreenWidth(context),
				DeviceUtil.doGetScreenHeight(context));
		int sample = 1;
		while (options.outWidth / sample > limit || options.outHeight / sample > limit) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeToBitmap(Context context, String path) {
		return decodeBitmap(context, path);
	}

	/**
	 * The sample size for decoding an image whose bounds are in options, so that its shorter side
	 * stays at least minSideLength and it holds at most maxNumOfPixels (-1 leaves either free).
	 * Up to 8 it is a power of two, above that a multiple of 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lower = maxNumOfPixels == -1 ? 1
				: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initial = 1;
		} else if (minSideLength == -1) {
			initial = lower;
		} else {
			initial = upper;
		}
		if (initial <= 8) {
			int size = 1;
			while (size < initial) {
				size <<= 1;
			}
			return size;
		}
		return (initial + 7) / 8 * 8;
	}

	/**
	 * Writes the bitmap to the path (as PNG for a ".png" name, else JPEG at quality 100), making
	 * its folders. False when there is no bitmap or the write fails.
	 */
	public static boolean doSaveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The bitmap scaled to exactly width x height.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap scaled by ratio on both sides; null when there is no bitmap or ratio is not
	 * positive.
	 */
	public static Bitmap zoomRatioBitmap(Bitmap bitmap, float ratio) {
		if (bitmap == null || ratio <= 0) {
			return null;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * A preview copy whose longer side is at most a third of the screen width; smaller images
	 * stay as they are.
	 */
	public static Bitmap scaleSingleBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		float limit = DeviceUtil.doGetScreenWidth(context) / 3f;
		float longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= limit) {
			return bitmap;
		}
		return zoomRatioBitmap(bitmap, limit / longer);
	}

	public static Bitmap compressImage(Bitmap bitmap) {
		return compressImage(bitmap, DEFAULT_MAX_KB);
	}

	/**
	 * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 (not below 10) until it
	 * takes at most maxKB kilobytes, and decodes that back.
	 */
	public static Bitmap compressImage(Bitmap bitmap, int maxKB) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * A copy with rounded corners, the radius a tenth of the shorter side.
	 */
	public static Bitmap doGetCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The drawable drawn at its own size (at least 1 x 1).
	 */
	public static Bitmap doDrawable2Bitmap(Drawable drawable) {
		return doDrawable2BitmapWidth(drawable, drawable.getIntrinsicWidth());
	}

	/**
	 * The drawable drawn at the given width and its own height (at least 1 x 1).
	 */
	public static Bitmap doDrawable2BitmapWidth(Drawable drawable, int width) {
		int w = Math.max(1, width);
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The image loader's URI of a local file.
	 */
	public static String getUriFromPath(String path) {
		return "file://" + path;
	}

	/**
	 * Display options that show the drawable while loading and for a missing or failed image.
	 */
	public static DisplayImageOptions getOptionsWithDefaultIcon(Drawable icon) {
		return new DisplayImageOptions.Builder().showImageOnLoading(icon)
				.showImageForEmptyUri(icon).showImageOnFail(icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
}
