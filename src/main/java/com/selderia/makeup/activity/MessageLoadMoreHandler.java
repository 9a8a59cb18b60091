package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.beans.UserPageMessage;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * 消息页面列表请求的响应回调（加载更多）
 */
class MessageLoadMoreHandler implements ResponseListener {

    private final MessagePageActivity activity;

    MessageLoadMoreHandler(MessagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        handleLoadMoreResult(response, (Boolean) success, error);
    }

    /**
     * Load-more appends to pages instead of replacing them, and overwrites pageCount with the
     * latest unreadCount. An empty page shows a no-more toast and leaves the data unchanged.
     * endLoadingMore, not endRefreshing, ends this request on every path.
     */
    public void handleLoadMoreResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        if (isSuccessful) {
            UserPageMessage message = (UserPageMessage) nr.getResult();
            List<UserPage> morePages = ListUtil.toList(message.messages);
            if (morePages.size() > 0) {
                activity.pages.addAll(morePages);
                activity.pageCount = message.unreadCount;
                activity.adapter.setItems(activity.pages);
            } else {
                PrintUtil.showTextToast(activity, "没有更多消息啦！");
            }
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.refreshLayout.endLoadingMore();
    }
}
