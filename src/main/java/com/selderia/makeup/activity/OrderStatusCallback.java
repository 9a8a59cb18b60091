/*
 * Handles the order-status reply of a video help call by opening the pay page, filled from the
 * returned order. The activity is taken from selfRef rather than the activity field, so nothing
 * runs once that reference is cleared.
 */
package com.selderia.makeup.activity;

import android.content.Intent;

import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * Result of asking for the call's order: the pay page opens with it, as after a reported end.
 * Either way the call screen closes.
 */
class OrderStatusCallback implements ResponseListener {
    final VideoActivity activity;
    final WeakReference<VideoActivity> selfRef;

    OrderStatusCallback(VideoActivity activity, WeakReference<VideoActivity> selfRef) {
        this.activity = activity;
        this.selfRef = selfRef;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        VideoActivity va = selfRef.get();
        if (va == null) {
            return;
        }
        if ((Boolean) data) {
            // The order is read from response.getResult(), while data holds only the success flag.
            VideoHelpOrderItemEntry order = (VideoHelpOrderItemEntry) response.getResult();
            if (order != null) {
                Intent payPageIntent = new Intent(va, VideoHelpPayActivity.class);
                payPageIntent.putExtra("amount", order.total_fee);
                // The order id comes from the activity, not from the returned order.
                payPageIntent.putExtra("orderId", va.orderId);
                payPageIntent.putExtra("status", order.status);
                payPageIntent.putExtra("totalTimeStr", order.totalTimeStr);
                va.startActivity(payPageIntent);
            }
        } else {
            PrintUtil.showErrorToast(va, error);
        }
        // This also runs when the request failed or the order was null, so the screen may close
        // after only a toast, or with no pay page at all.
        va.finish();
    }
}
