/*
 * Returns the detail screen to its not-favorited state once the server reports code 0. It clears
 * liked and shows the unlike icon and label. It then posts a BooleanStringHolder carrying false
 * and makeupItemId, followed by a FavoriteChangedEvent, and lowers the count through
 * updateFavoriteCount(false). Any other code shows an error toast instead.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.R;
import com.selderia.makeup.event.BooleanStringHolder;
import com.selderia.makeup.event.FavoriteChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

/**
 * 取消收藏请求的响应回调
 */
class UnlikeResponseHandler implements ResponseListener {

    private final MakeUpDetailNewActivity activity;

    UnlikeResponseHandler(MakeUpDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        handleUnlikeResult(response, (Boolean) success, error);
    }

    public void handleUnlikeResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        // isSuccessful is not consulted here; only the response code decides which branch runs.
        if (nr.getCode() == 0) {
            activity.liked = false;
            activity.likeIcon.setBackground(activity.context.getResources().getDrawable(R.mipmap.icon_unlike));
            activity.likeTypeText.setText("收藏");
            EventBus.getDefault().post(new BooleanStringHolder(false, activity.makeupItemId));
            EventBus.getDefault().post(new FavoriteChangedEvent());
            activity.updateFavoriteCount(false);
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
