package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.UserPageMessage;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * 消息页面列表请求的响应回调（刷新）
 */
class MessagePageResponseHandler implements ResponseListener {

    private final MessagePageActivity activity;

    MessagePageResponseHandler(MessagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        handleMessagePageResult(response, (Boolean) success, error);
    }

    /**
     * A refresh replaces pages and sets pageCount from unreadCount. A null result leaves the old
     * list and empty state as they are. endRefreshing runs on every path, including errors.
     */
    public void handleMessagePageResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        if (isSuccessful) {
            UserPageMessage message = (UserPageMessage) nr.getResult();
            if (message != null) {
                activity.pages = ListUtil.toList(message.messages);
                activity.pageCount = message.unreadCount;
                activity.adapter.setItems(activity.pages);
                activity.updateEmptyState();
            }
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.refreshLayout.endRefreshing();
    }
}
