package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * 消息中心请求的响应回调
 */
class MessageCenterResponseHandler implements ResponseListener {

    private final MessageCenterActivity activity;

    MessageCenterResponseHandler(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        handleMessageCenterResult(response, (Boolean) success, error);
    }

    /**
     * On success the list is replaced, not appended, after passing through ListUtil.toList.
     * endRefreshing runs on both paths, so the refresh indicator stops even after an error.
     */
    public void handleMessageCenterResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        if (isSuccessful) {
            activity.userIndexes = ListUtil.toList((List) nr.getResult());
            activity.adapter.setItems(activity.userIndexes);
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.refreshLayout.endRefreshing();
    }
}
