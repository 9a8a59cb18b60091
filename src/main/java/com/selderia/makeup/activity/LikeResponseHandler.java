/*
 * Applies a successful favorite action to the detail screen. It sets liked, switches the icon and
 * label, posts a FavoriteChangedEvent and raises the count through updateFavoriteCount(true). Any
 * other reply shows an error toast.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.R;
import com.selderia.makeup.event.FavoriteChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

/**
 * 单课收藏请求的响应回调
 */
class LikeResponseHandler implements ResponseListener {

    private final MakeUpDetailNewActivity activity;

    LikeResponseHandler(MakeUpDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object model, NetError error) {
        handleLikeResult(response, (Boolean) model, error);
    }

    public void handleLikeResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        // Success is judged by response code 0 alone; isSuccessful is not read, and nr must be
        // non-null.
        if (nr.getCode() == 0) {
            activity.liked = true;
            activity.likeIcon.setBackground(activity.context.getResources().getDrawable(R.mipmap.icon_like));
            activity.likeTypeText.setText("已收藏");
            EventBus.getDefault().post(new FavoriteChangedEvent());
            activity.updateFavoriteCount(true);
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
