package com.selderia.makeup.activity;

import android.content.Intent;

import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * 标记消息已读请求的响应回调
 */
class MessageMarkReadHandler implements ResponseListener {

    private final MessagePageActivity activity;
    private final int position;
    private final UserPage page;

    MessageMarkReadHandler(MessagePageActivity activity, int position, UserPage page) {
        this.activity = activity;
        this.position = position;
        this.page = page;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        handleMarkReadResult(response, (Boolean) success, error);
    }

    /**
     * position and page are captured when the request is sent. On success the unread count drops
     * by one, the item at position gets status 1 and its detail opens. The new count is returned
     * as result 1101 under unReadCount. Nothing happens once activityRef is cleared.
     */
    public void handleMarkReadResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        MessagePageActivity thisActivity = activity.activityRef.get();
        if (thisActivity != null) {
            if (isSuccessful) {
                activity.pageCount = activity.pageCount - 1;
                activity.pages.get(position).status = 1;
                activity.adapter.setItems(activity.pages);
                activity.openPageDetail(page);
                Intent intent = new Intent();
                intent.putExtra("unReadCount", activity.pageCount);
                activity.setResult(1101, intent);
            } else {
                PrintUtil.toast(activity, error.getMessage());
            }
        }
    }
}
