/*
 * Parses a call-method request from the web page into a CallMethod and passes it, with the bridge
 * callback, to NativeActivity.handleCallMethod; this handler never calls the callback itself.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.CallMethod;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that parses a CallMethod payload and hands it to the activity.
 */
class CallMethodHandler implements BridgeHandler {

    final NativeActivity activity;

    CallMethodHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        CallMethod callMethod = JsonFactory.fromJson(data, CallMethod.class);
        // A null parse result drops the request without a reply.
        if (callMethod != null) {
            activity.handleCallMethod(callMethod, function);
        }
    }
}
