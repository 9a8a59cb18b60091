/*
 * Receives the reply to the last-page load. On failure it shows an error toast through
 * ownerContext. On success it reads the MakeLastPageEntry and returns when the entry is null or
 * its integralNum is zero or below.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.makeupBag.MakeLastPageEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * 上妆完成页加载请求的响应回调
 */
class LastPageResponseHandler implements ResponseListener {

    private final MakeupLastPageActivity activity;

    LastPageResponseHandler(MakeupLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object model, NetError error) {
        // The model carries the success flag as a Boolean and is unboxed in the handler.
        handleLastPageResult(response, (Boolean) model, error);
    }

    public void handleLastPageResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        if (isSuccessful) {
            MakeLastPageEntry entry = (MakeLastPageEntry) nr.getResult();
            if (entry == null || entry.integralNum <= 0) {
                return;
            }
        } else {
            PrintUtil.showErrorToast(activity.ownerContext, error);
        }
    }
}
