/*
 * Parses the web page's loaded notice into an OnLoaded and passes the bridge callback and that
 * object to NativeActivity.applyLoadedConfig. When the parse gives null, nothing is applied and no
 * reply is sent.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.OnLoaded;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that parses an OnLoaded payload and hands it to the activity.
 */
class OnLoadedHandler implements BridgeHandler {

    final NativeActivity activity;

    OnLoadedHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        OnLoaded onLoaded = JsonFactory.fromJson(data, OnLoaded.class);
        if (onLoaded != null) {
            activity.applyLoadedConfig(function, onLoaded);
        }
    }
}
