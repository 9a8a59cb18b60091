package com.selderia.makeup.activity;

import android.webkit.ValueCallback;

/**
 * Receives the result of the check-in/check-out script and ignores it.
 */
class JsResultCallback implements ValueCallback<String> {
    final H5_TxtPic_Activity activity;

    JsResultCallback(H5_TxtPic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
