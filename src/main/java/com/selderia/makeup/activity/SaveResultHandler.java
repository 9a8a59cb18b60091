/*
 * Shows the "image saved" toast for any non-null message, regardless of its what code or content.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.util.PrintUtil;

class SaveResultHandler extends Handler {
	final CommonGalleryActivity activity;

	SaveResultHandler(CommonGalleryActivity activity) {
		// The no-argument Handler constructor binds to the looper of the thread that creates it.
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message != null) {
			PrintUtil.toast(activity.context, "图片保存成功");
		}
	}
}
