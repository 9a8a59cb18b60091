/*
 * Parses the web page's full-loaded notice into an OnFullLoaded and passes the bridge callback and
 * that object to NativeActivity.applyFullLoadedConfig. A null parse result is dropped without
 * applying anything or replying.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.OnFullLoaded;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that parses an OnFullLoaded payload and hands it to the activity.
 */
class OnFullLoadedHandler implements BridgeHandler {

    final NativeActivity activity;

    OnFullLoadedHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        OnFullLoaded onFullLoaded = JsonFactory.fromJson(data, OnFullLoaded.class);
        if (onFullLoaded != null) {
            activity.applyFullLoadedConfig(function, onFullLoaded);
        }
    }
}
