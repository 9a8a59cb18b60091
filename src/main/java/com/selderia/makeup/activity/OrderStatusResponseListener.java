/*
 * Response listener that casts the result to Boolean and checks the weak activity reference, but
 * takes no action whether or not the activity is still alive.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * Response listener that ignores the result.
 */
class OrderStatusResponseListener implements ResponseListener {

    final NativeActivity activity;
    final WeakReference activityRef;

    OrderStatusResponseListener(NativeActivity activity, WeakReference activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object obj, NetError netError) {
        // The cast still runs, so obj must be a Boolean or null or this line throws
        // ClassCastException.
        handleResult(netResponse, (Boolean) obj, netError);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error) {
        if ((NativeActivity) activityRef.get() == null) {
        }
    }
}
