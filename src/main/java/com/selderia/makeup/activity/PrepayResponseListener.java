/*
 * Forwards a network response to NativeActivity.handlePrepayResult only while the weakly
 * referenced activity can still be obtained.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * Delegates the response to activity.handlePrepayResult while the activity is still alive.
 */
class PrepayResponseListener implements ResponseListener {

    final NativeActivity activity;
    final WeakReference activityRef;

    PrepayResponseListener(NativeActivity activity, WeakReference activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object obj, NetError netError) {
        handleResult(netResponse, (Boolean) obj, netError);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error) {
        // The result goes to the activity taken from the weak reference, not to the activity
        // field; when get() returns null the response is dropped.
        NativeActivity ref = (NativeActivity) activityRef.get();
        if (ref != null)
            ref.handlePrepayResult(response, success, error);
    }
}
