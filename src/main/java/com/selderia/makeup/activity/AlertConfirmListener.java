package com.selderia.makeup.activity;

import com.selderia.makeup.nativeJs.bean.AlertBean;

/**
 * Calls the alert's confirm method in the web page when the confirm button is clicked.
 */
class AlertConfirmListener implements android.content.DialogInterface.OnClickListener {

    final NativeActivity activity;
    final AlertBean bean;

    AlertConfirmListener(NativeActivity activity, AlertBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Calls the page handler named by confirmMethod with a fixed string payload. Its reply is
        // ignored by AlertConfirmCallback.
        activity.webView.callHandler(bean.confirmMethod, "data from Java", new AlertConfirmCallback(this));
    }
}
