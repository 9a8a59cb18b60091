/*
 * Handles the server reply to an unfollow request sent by TechnicianAdapter.requestCancelFollow.
 * On success it clears the entry's favourite flag through the adapter, which refreshes the list,
 * and shows a success toast. Otherwise it shows an error toast.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.UnfavoriteArtificerRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * @fileName com.selderia.makeup.adapter.CancelFollowCallback.java
 **/
class CancelFollowCallback implements ResponseListener {
    final TechnicianAdapter adapter;
    final UnfavoriteArtificerRequest request;
    final ArtificerInfoEntry artificer;

    /**
     * The request object is kept so its result code can be read once the reply arrives.
     */
    CancelFollowCallback(TechnicianAdapter adapter, UnfavoriteArtificerRequest request, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.request = request;
        this.artificer = artificer;
    }

    @Override
    public void onResponse(NetResponse response, Object rawData, NetError error) {
        handleCancelResult(response, (Boolean) rawData, error);
    }

    public void handleCancelResult(NetResponse response, Boolean result, NetError error) {
        // Success is judged only by the request's code being 0, not by the response or raw data.
        // With a nonzero code the passed NetError goes to the error toast.
        if (request.getCode() == 0) {
            adapter.updateFavoriteState(artificer, false);
            PrintUtil.showTextToast(adapter.context, "取消关注成功");
        } else {
            PrintUtil.showErrorToast(adapter.context, error);
        }
    }
}
