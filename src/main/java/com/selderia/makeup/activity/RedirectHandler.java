/*
 * Handles a redirect request with the same one-second guard as OpenModalHandler, kept in the
 * activity's redirectTimestamp.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.Redirect;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that performs a redirect, ignoring calls made within one second of the last one.
 */
class RedirectHandler implements BridgeHandler {

    final NativeActivity activity;

    RedirectHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (System.currentTimeMillis() - activity.redirectTimestamp < 1000L) {
            return;
        } else {
            activity.redirectTimestamp = System.currentTimeMillis();
        }

        Redirect redirect = JsonFactory.fromJson(data, Redirect.class);

        // The reply with activity.statusJson is sent before the redirect runs, even when parsing
        // gives null; only calls dropped by the time guard get no reply.
        function.onCallBack(activity.statusJson);

        if (redirect != null) {
            activity.handleRedirect(redirect);
        }
    }
}
