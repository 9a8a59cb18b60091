package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Ignores the web page's response to the alert confirm call.
 */
class AlertConfirmCallback implements CallBackFunction {

    final AlertConfirmListener owner;

    AlertConfirmCallback(AlertConfirmListener owner) {
        this.owner = owner;
    }

    /**
     * The confirm handler's reply is discarded; nothing waits on it.
     */
    @Override
    public void onCallBack(String data) {

    }
}
