/*
 * Opens a modal for the web page through NativeActivity.handleOpenModal, with a one-second guard
 * against repeated requests kept in the activity's modalTimestamp.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.OpenModal;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that opens a modal, ignoring calls made within one second of the last one.
 */
class OpenModalHandler implements BridgeHandler {

    final NativeActivity activity;

    OpenModalHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // A call 800 ms after the last accepted one returns with no reply; at 1000 ms or later it
        // is accepted and restarts the window, even if its JSON then fails to parse.
        if (System.currentTimeMillis() - activity.modalTimestamp < 1000L) {
            return;
        } else {
            activity.modalTimestamp = System.currentTimeMillis();
        }

        OpenModal openModal = JsonFactory.fromJson(data, OpenModal.class);
        if (openModal != null) {
            activity.handleOpenModal(openModal, function);
        }
    }
}
