/*
 * Receives the result of a UserPageRequest. On success it fills NormalTextActivity's time, content
 * and title views from the returned UserPage; on failure it shows a toast with the error message.
 * The outer check on the activity's selfRef skips all of this once that reference is cleared.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user2.UserPageRequest;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.PrintUtil;

/**
 * Fills NormalTextActivity with the loaded user page, or shows the error message.
 */
class NormalTextResponseListener implements ResponseListener {

    final NormalTextActivity activity;
    final UserPageRequest request;

    NormalTextResponseListener(NormalTextActivity activity, UserPageRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object obj, NetError netError) {
        // obj is cast to Boolean and used as the success flag; a null obj passes the cast but
        // throws when unboxed in the if below.
        handleResult(netResponse, (Boolean) obj, netError);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error) {
        NormalTextActivity selfRef = activity.selfRef.get();
        if (selfRef != null) {
            if (success) {
                // The page data comes from the request object, not from the response, so this
                // listener must be paired with the request that was actually executed.
                UserPage userPage = (UserPage) request.getResult();
                // formatCommonTime gets 0L and the page's timestamp, and its string is shown
                // unchanged in timeText.
                String dateString = DateUtils.formatCommonTime(0L, userPage.timestamp);
                activity.timeText.setText(dateString);
                activity.contentText.setText(userPage.content);
                activity.titleText.setText(userPage.title);
            } else {
                PrintUtil.toast(activity, error.getMessage());
            }
        }
    }
}
