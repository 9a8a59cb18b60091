/*
 * Dispatches worker-thread results on its looper: what 0 installs the preview bitmap in the alpha
 * filter, appends it and a final filter, starts the camera preview and closes the dialog; what 1
 * runs applyMakeup.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.dynamicmakeup.basefilter.MdjFinalFilter;

class PreviewHandler extends Handler {
	final TryToMakeUpActivity activity;

	PreviewHandler(TryToMakeUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 0: {
			//设置需要渲染的贴图
			activity.alphaFilter.setBitmap(activity.previewBitmap);
			activity.filterGroup.addFilter(activity.alphaFilter);

			MdjFinalFilter finalFilter = new MdjFinalFilter();
			activity.filterGroup.addFilter(finalFilter);
			// Index parity: cameraIndex 3 passes 1.
			activity.cameraView.startPreview(activity.filterGroup, activity, activity.cameraIndex % 2);
			activity.loadingDialog.dismiss();
			break;
		}
		case 1: {
			activity.applyMakeup();
			break;
		}
		}
	}
}
