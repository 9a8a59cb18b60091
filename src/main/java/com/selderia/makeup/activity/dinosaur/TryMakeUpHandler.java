package com.selderia.makeup.activity.dinosaur;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes when LipColorRenderThread has rendered the colour on the photo: the result is shown
 * and the busy dialog closes.
 */
class TryMakeUpHandler extends Handler {
	final TryToMakeUpForMouthActivity activity;

	TryMakeUpHandler(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0 || activity.activityRef.get() == null) {
			return;
		}
		if (activity.makeupBitmap != null) {
			activity.staticAvatarIV.setImageBitmap(activity.makeupBitmap);
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismissLoading();
		}
	}
}
