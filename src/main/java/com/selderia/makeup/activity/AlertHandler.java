/*
 * Parses an alert request from the web page into an AlertBean with Gson and hands it to
 * NativeActivity to show.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.selderia.makeup.nativeJs.bean.AlertBean;

/**
 * Bridge handler that parses an AlertBean and lets the activity show the alert.
 */
class AlertHandler implements BridgeHandler {

    final NativeActivity activity;

    AlertHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Gson gson = new Gson();
        AlertBean alertBean = gson.fromJson(data, AlertBean.class);
        if (alertBean != null) {
            // Stored before switchAlert runs, so the activity already holds this request's
            // callback; each new alert request overwrites the previous one.
            activity.alertCallback = function;
            activity.switchAlert(alertBean);
        }
    }
}
