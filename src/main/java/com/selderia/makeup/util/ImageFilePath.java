/*
 * Turns a picker's URI into a file path. Document URIs are handled by their authority: media and
 * download documents are looked up in the data column through queryData, which reads only the
 * first row. Any document URI it can't resolve gives null, and other URIs are passed on to
 * FileUtils.
 */
package com.selderia.makeup.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picture the system picker returned, also for the document URIs of newer
 * pickers.
 */
public class ImageFilePath {

	/**
	 * Resolves external-storage documents ("primary:DCIM/a.jpg") and media documents
	 * ("image:42"); other URIs go through FileUtils.getRealFilePath. Null when there is no path.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// The id is split at the first colon only, so "primary:DCIM/a:b.jpg" gives "primary"
			// and "DCIM/a:b.jpg".
			String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume maps to a path; a document on another volume gives null.
				if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
					return Environment.getExternalStorageDirectory() + "/" + parts[1];
				}
				return null;
			}
			if ("com.android.providers.media.documents".equals(authority) && parts.length == 2) {
				Uri contentUri;
				if ("image".equals(parts[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(parts[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(parts[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				// parts[1] is the row id, matched against the _id column of the chosen media
				// table, so "image:42" asks the images table for row 42.
				return queryData(context, contentUri, "_id=?", new String[] {parts[1]});
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A download document's whole id is read as a number and appended to the
					// public downloads URI; an id that is not a number gives null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(DocumentsContract.getDocumentId(uri)));
					return queryData(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}
		return FileUtils.getRealFilePath(context, uri);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] {MediaStore.MediaColumns.DATA}, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}
}
