package com.selderia.makeup.activity.V260Activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * Message 0 comes when the picture has been written to the album: the busy dialog closes and a
 * toast says so.
 */
class SaveImageHandler extends Handler {
	final WeakReference<MakeUpTryActivity> activityRef;

	SaveImageHandler(MakeUpTryActivity activity) {
		activityRef = new WeakReference<MakeUpTryActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MakeUpTryActivity activity = activityRef.get();
		if (activity == null || msg.what != 0) {
			return;
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismissLoading();
		}
		PrintUtil.toast(activity, "图片保存成功");
	}
}
