/*
 * Loads each entry's avatar on a worker thread into a fresh insertion-ordered map keyed by entry
 * Id, then posts message 0 to the activity's handler, which MapHandler turns into addMarkers. The
 * map is replaced before the loop starts.
 */
package com.selderia.makeup.activity.mirror;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.LinkedHashMap;

class AvatarLoadThread extends Thread {
	final MapActivity activity;

	AvatarLoadThread(MapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.bitmapCache = new LinkedHashMap<String, Bitmap>();
		for (MirrorScoreEntry entry : activity.mirrorScoreEntries) {
			// A failure on one entry is swallowed. That entry's Id may be left out of the map, and
			// the loop goes on to the next entry.
			try {
				// Each avatar is requested at 40 dp square, converted to pixels for the activity's
				// context.
				ImageSize imageSize = new ImageSize(DimenUtils.dp2px(activity.context, 40.0F),
						DimenUtils.dp2px(activity.context, 40.0F));
				if (!TextUtils.isEmpty(entry.avatarUrl)) {
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(entry.avatarUrl, imageSize);
					activity.bitmapCache.put(entry.Id, bitmap);
				} else {
					// An entry without a URL still gets its Id as a key, mapped to null.
					activity.bitmapCache.put(entry.Id, null);
				}
			} catch (Exception e) {

			}
		}
		// Only one message is sent, after every entry has been tried.
		Message msg = new Message();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
