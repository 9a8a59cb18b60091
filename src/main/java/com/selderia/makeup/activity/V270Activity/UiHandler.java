package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.dynamicmakeup.basefilter.MdjFinalFilter;

/**
 * what 0 builds the filter group and starts the camera preview; what 1 shows the rendered still
 * photo. Other codes are ignored.
 */
class UiHandler extends Handler {
    final TryToMakeUpCommonActivity activity;

    UiHandler(TryToMakeUpCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.alphaFilter.setBitmap(activity.previewBitmap);
                activity.filterGroup.addFilter(activity.alphaFilter);
                activity.filterGroup.addFilter(new MdjFinalFilter());
                activity.cameraView.startPreview(activity.filterGroup, activity, activity.cameraFacing % 2);
                activity.loadingDialog.dismiss();
                break;
            case 1:
                activity.updateMakeupResult();
                break;
        }
    }
}
