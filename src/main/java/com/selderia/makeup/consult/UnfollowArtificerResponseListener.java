/*
 * Handles the reply to an unfollow-artificer request. Like the follow handler, it decides by the
 * request's own code and not by the success flag. Code 0 clears the activity's isFollowing flag
 * and shows a success toast. Any other code shows the error toast from NetError.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.UnfavoriteArtificerRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * 取消关注技师
 */
class UnfollowArtificerResponseListener implements ResponseListener {

    final TechnicianDetailActivity activity;
    final UnfavoriteArtificerRequest request;

    UnfollowArtificerResponseListener(TechnicianDetailActivity activity,
                                      UnfavoriteArtificerRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleResponse(response, (Boolean) data, error);
    }

    public void handleResponse(NetResponse response, final Boolean success,
                               final NetError error) {
        if (request.getCode() == 0) {
            // Unlike a follow, this leaves the button text, the shared artificer info and the
            // stored value unchanged.
            activity.isFollowing = false;
            PrintUtil.showTextToast(activity.context, "取消关注成功");
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }

}
