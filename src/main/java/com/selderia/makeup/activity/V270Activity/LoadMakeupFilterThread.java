package com.selderia.makeup.activity.V270Activity;

import android.os.Message;
import android.util.Log;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeUpUtil;
import com.squareup.picasso.Picasso;

/**
 * Builds the alpha filter and mask bitmap from the first mask of the current method, then posts
 * what 0 so the preview starts. When the mask image fails to load, the loading dialog is closed
 * and the preview is not started.
 */
class LoadMakeupFilterThread extends Thread {
	final TryToMakeUpActivity activity;
    final boolean frontCamera;

    LoadMakeupFilterThread(TryToMakeUpActivity activity, boolean frontCamera) {
        super();
        this.activity = activity;
        this.frontCamera = frontCamera;
    }

    @Override
    public void run() {
        // With no masks nothing is posted, so the preview is not started from here.
        if (activity.currentMethod.masks != null && activity.currentMethod.masks.size() > 0) {
            MaskEntry maskEntry = activity.currentMethod.masks.get(0);
            activity.alphaFilter = MakeUpUtil.getDynamicsFiler(maskEntry.maskType, maskEntry.type, maskEntry.color,
                    maskEntry.alpha,
                    this.frontCamera ? 1 : 0);
            if (maskEntry.image != null && maskEntry.image.image != null) {
                try {
                    activity.previewBitmap = Picasso.with(activity.context)
                            .load(maskEntry.image.image).get();
                } catch (Exception ex) {
                    Log.e("MDJ", "擦，加载图片出错了", ex);
                    activity.loadingDialog.dismiss();
                    return;
                }
            }

            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
        }
    }
}
