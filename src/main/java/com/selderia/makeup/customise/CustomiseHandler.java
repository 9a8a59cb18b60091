package com.selderia.makeup.customise;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Main-thread handler of the feature screen. 1: the open-eyes photo is loaded, so it is shown with
 * the dividing line at the face centre, and the reading and the draws are filled in. 2: the
 * masks are loaded. 3: a draw's made-up half is ready and is shown if that draw is still chosen.
 */
class CustomiseHandler extends Handler {
    final CustomiseFeatureActivity activity;

    CustomiseHandler(CustomiseFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.sourceBitmap = activity.openEyesBitmap;
                activity.bottomFeatureView.setImageBitmap(activity.openEyesBitmap);
                activity.setViewMargins(activity.divideLine, (int) activity.scale, 0, 0, 0);
                if (activity.feature != null) {
                    activity.showReadSection(activity.feature.read);
                    activity.featureDraws = activity.feature.draw;
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismissLoading();
                }
                break;
            case 3:
                if (msg.obj == activity.currentDraw && activity.currentDraw.resultMaskBitmap != null) {
                    activity.topFeatureView.setImageBitmap(activity.currentDraw.resultMaskBitmap);
                    activity.topFeatureView.setVisibility(View.VISIBLE);
                    activity.divideLine.setVisibility(View.VISIBLE);
                }
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismissLoading();
                }
                break;
            default:
                break;
        }
    }
}
