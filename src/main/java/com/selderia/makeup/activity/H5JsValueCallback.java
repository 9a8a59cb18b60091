/*
 * Receives a JavaScript evaluation result from a WebView and casts it to String; handleJsValue
 * does nothing with the value.
 */
package com.selderia.makeup.activity;

import android.webkit.ValueCallback;

class H5JsValueCallback implements ValueCallback {
    final H5Activity activity;

    H5JsValueCallback(H5Activity h5Activity) {
        this.activity = h5Activity;
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleJsValue((String) obj);
    }

    public void handleJsValue(String str) {
    }
}
