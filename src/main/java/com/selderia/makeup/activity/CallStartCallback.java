package com.selderia.makeup.activity;

import com.selderia.makeup.beans.VideoHelpCreateOrderEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * Result of reporting an answered call: the server opens an order for it. Its id is kept so that
 * the end of the call can be reported against it, and its price is shown.
 */
class CallStartCallback implements ResponseListener {
    final VideoActivity activity;
    final WeakReference<VideoActivity> selfRef;

    CallStartCallback(VideoActivity activity, WeakReference<VideoActivity> selfRef) {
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
            VideoHelpCreateOrderEntry order = (VideoHelpCreateOrderEntry) response.getResult();
            // Without an order the id stays empty, and the released call closes without
            // reporting its end.
            if (order != null && order.orderId != null) {
                va.orderId = order.orderId;
                if (order.total_fee != null) {
                    va.priceView.setText(order.total_fee);
                }
            }
        } else {
            PrintUtil.showErrorToast(va, error);
        }
    }
}
