/*
 * Handles the server's answer to saving a preview in PreviewActivity. On code 0 with mode -1 it
 * shows a toast, sends the camera and makeup broadcasts and finishes the activity. On code 0 with
 * any other mode it passes the saved image and Id to shareLessonLink. Other codes show the error,
 * and nothing runs once selfRef is cleared.
 */
package com.selderia.makeup.activity;

import android.text.TextUtils;

import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Handles the save result in PreviewActivity: mode -1 finishes the activity,
 * any other mode shares the saved image.
 */
class PreviewSaveResponseListener implements ResponseListener {

    final PreviewActivity activity;
    final int mode;

    PreviewSaveResponseListener(PreviewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object obj, NetError netError) {
        handleResult(netResponse, (Boolean) obj, netError);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error) {
        PreviewActivity selfRef = activity.selfRef.get();
        if (selfRef != null) {
            // Success is decided by response.getCode() == 0, not by the Boolean flag passed in.
            if (response.getCode() == 0) {
                StudyShow studyShow = (StudyShow) response.getResult();
                if (-1 == mode) {
                    if (studyShow != null) {
                        // A non-null integral gets the gold toast instead of the plain text toast;
                        // a null studyShow shows neither but still finishes.
                        if (studyShow.integral != null) {
                            PrintUtil.doShowGoldToast(activity, studyShow.integral);
                        } else {
                            PrintUtil.showTextToast(activity, "创建成功!");
                        }
                    }
                    activity.shareLoadingDialog.dismissLoading();
                    activity.sendCameraBroadcast();
                    activity.sendMakeupBroadcast();
                    activity.finish();
                } else {
                    // Sharing needs the image object, a non-empty image string and a non-empty Id;
                    // if any is missing, the loading dialog is dismissed and nothing is shared.
                    if (studyShow != null && studyShow.image != null && !TextUtils.isEmpty(studyShow.image.image) && !TextUtils.isEmpty(studyShow.Id)) {
                        activity.shareLessonLink(mode, studyShow.image.image, studyShow.Id);
                    } else {
                        activity.shareLoadingDialog.dismissLoading();
                    }
                }
            } else {
                PrintUtil.showErrorToast(activity, error);
                activity.shareLoadingDialog.dismissLoading();
            }
        }
    }
}
