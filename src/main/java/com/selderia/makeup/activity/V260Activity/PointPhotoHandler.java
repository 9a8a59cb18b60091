/*
 * Handler tied to CustomisePointPhotoActivity that only passes messages to the base
 * Handler.handleMessage, which does nothing with them.
 */
package com.selderia.makeup.activity.V260Activity;

import android.os.Handler;
import android.os.Message;

class PointPhotoHandler extends Handler {
	final CustomisePointPhotoActivity pointPhotoActivity;

	PointPhotoHandler(CustomisePointPhotoActivity paramCustomisePointPhotoActivity) {
		this.pointPhotoActivity = paramCustomisePointPhotoActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
	}
}
