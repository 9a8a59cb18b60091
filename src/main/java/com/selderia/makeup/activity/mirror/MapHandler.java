/*
 * Runs on the handler's thread. It turns message 0, posted by AvatarLoadThread once avatars are
 * loaded, into addMarkers and ignores other codes.
 */
package com.selderia.makeup.activity.mirror;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {

	final MapActivity activity;

	MapHandler(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.addMarkers();
				break;
		}
	}
}
