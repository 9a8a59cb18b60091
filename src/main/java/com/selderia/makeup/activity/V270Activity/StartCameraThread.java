package com.selderia.makeup.activity.V270Activity;

import android.os.Message;
import android.util.Log;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeUpUtil;
import com.squareup.picasso.Picasso;

/**
 * Builds the alpha filter and the mask picture from the first mask of the current method, then
 * posts what 0 so the preview starts. With no masks nothing is posted; when the mask picture fails to load, the
 * loading dialog is closed and nothing is posted.
 */
class StartCameraThread extends Thread {
    final TryToMakeUpCommonActivity activity;
    final boolean changeTex;

    StartCameraThread(TryToMakeUpCommonActivity activity, boolean changeTex) {
        this.activity = activity;
        this.changeTex = changeTex;
    }

    @Override
    public void run() {
        if (activity.currentMethod.masks != null && activity.currentMethod.masks.size() > 0) {
            MaskEntry maskEntry = activity.currentMethod.masks.get(0);
            activity.alphaFilter = MakeUpUtil.getDynamicsFiler(maskEntry.maskType, maskEntry.type, maskEntry.color,
                    maskEntry.alpha, changeTex ? 1 : 0);
            if (maskEntry.image != null && maskEntry.image.image != null) {
                try {
                    activity.previewBitmap = Picasso.with(activity.context).load(maskEntry.image.image).get();
                } catch (Exception ex) {
                    Log.e("MDJ", "mask picture failed to load");
                    activity.loadingDialog.dismiss();
                    return;
                }
            }
            Message message = new Message();
            message.what = 0;
            activity.uiHandler.sendMessage(message);
        }
    }
}
