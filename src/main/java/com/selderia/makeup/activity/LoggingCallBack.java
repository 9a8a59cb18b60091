package com.selderia.makeup.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Callback that only logs the response data from the web page.
 */
class LoggingCallBack implements CallBackFunction {

    final NativeActivity activity;

    LoggingCallBack(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
        // Only logs the reply. Nothing is sent back or stored.
        Log.i("MainActivity", "reponse data from js " + data);
    }
}
