/*
 * Receives a feedback request response and ignores it: handleIgnoredResult has an empty body, so
 * the only work done is casting extra to Boolean.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

class FeedBackNoopListener implements ResponseListener {
    final FeedBackActivity activity;

    FeedBackNoopListener(FeedBackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleIgnoredResult(response, (Boolean) extra, error);
    }

    public void handleIgnoredResult(NetResponse response, Boolean success, NetError error) {
    }
}
