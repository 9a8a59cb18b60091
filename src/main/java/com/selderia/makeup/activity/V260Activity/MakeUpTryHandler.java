/*
 * Handles messages for MakeUpTryActivity on this handler's looper: what 0 shows a fixed toast
 * text, what 1 calls applyMakeup, and any other code is ignored.
 */
package com.selderia.makeup.activity.V260Activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.util.PrintUtil;

class MakeUpTryHandler extends Handler {
	final MakeUpTryActivity tryActivity;

	MakeUpTryHandler(MakeUpTryActivity paramMakeupTryActivity) {
		this.tryActivity = paramMakeupTryActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 0:
			if (paramMessage != null) {
				PrintUtil.toast(this.tryActivity.context, "图片保存成功");
			}
			break;
		// Code 1 matches the message MaskLoadThread sends to the activity's saveHandler once
		// maskEntries has been filled.
		case 1:
			this.tryActivity.applyMakeup();
		}
	}
}
