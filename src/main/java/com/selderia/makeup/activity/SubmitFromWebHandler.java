package com.selderia.makeup.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Bridge handler that logs the submitted data and answers with a fixed text.
 */
class SubmitFromWebHandler implements BridgeHandler {

    final NativeActivity activity;

    SubmitFromWebHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Logs under the "MainActivity" tag, shared with LoggingCallBack.
        Log.i("MainActivity", "handler = submitFromWeb, data from web = " + data);
        // The reply text is fixed and does not depend on the submitted data.
        function.onCallBack("submitFromWeb exe, response data \ufffd\ufffd\ufffd\ufffd from Java");
    }
}
