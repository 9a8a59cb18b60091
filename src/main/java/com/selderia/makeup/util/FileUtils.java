package com.selderia.makeup.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the device: paths of content, removal, the image cache size and writing downloads.
 */
public class FileUtils {

	/**
	 * The URI that the camera writes a picture file through: from Android 7 the app's
	 * FileProvider (a file URI may not leave the app there), below it the file URI.
	 */
	public static Uri getCameraOutputUri(Context context, File file) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
				: FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	/**
	 * The file path behind a file or media content URI (a bare path is returned as is); null when
	 * there is none.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Removes one file; a missing path does nothing.
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Removes everything inside the folder, sub-folders too; the folder itself stays.
	 */
	public static void deleteFilesInfo(File folder) {
		File[] children = folder == null ? null : folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFilesInfo(child);
			}
			child.delete();
		}
	}

	/**
	 * Bytes held by the image loader's disk cache (0 before it is set up).
	 */
	public static long getPicCache(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited() || loader.getDiskCache() == null) {
			return 0;
		}
		return sizeOf(loader.getDiskCache().getDirectory());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += sizeOf(child);
			}
		}
		return total;
	}

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Writes the stream to path + fileName, making the folders; the file, or null when there is
	 * no stream or the write fails.
	 */
	public File doWrite2SDFromInput(String path, String fileName, InputStream input) {
		if (input == null) {
			return null;
		}
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(path + fileName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
