/*
 * Handles the server's answer to a finish request for a VideoActivity. The screen is read only
 * through selfRef, so a screen already collected gets nothing. The order is taken from the request
 * object the callback was built with, not from the response.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.VideoHelpFinishEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.videocall.VideoHelpFinishRequest;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * Result of reporting the end of a call. The finished order opens the pay page; when the report
 * fails, the order's state is asked for instead.
 */
class CallFinishCallback implements ResponseListener {
    final VideoActivity activity;
    final WeakReference<VideoActivity> selfRef;
    final VideoHelpFinishRequest request;

    CallFinishCallback(VideoActivity activity, WeakReference<VideoActivity> selfRef,
            VideoHelpFinishRequest request) {
        this.activity = activity;
        this.selfRef = selfRef;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        VideoActivity va = selfRef.get();
        if (va == null) {
            return;
        }
        // data is the success flag and must be a non-null Boolean, or the unboxing throws.
        if ((Boolean) data) {
            VideoHelpFinishEntry entry = (VideoHelpFinishEntry) request.getResult();
            if (entry != null) {
                va.openPayPage(entry);
            } else {
                // A success with no entry just closes the screen.
                va.finish();
            }
        } else {
            PrintUtil.showErrorToast(va, error);
            va.queryOrderStatus();
        }
    }
}
