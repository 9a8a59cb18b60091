package com.selderia.makeup.consult;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

/**
 * Fills ChoiceStylistActivity's stylist list from the response.
 */
class StylistListCallback implements ResponseListener {
    final ChoiceStylistActivity activity;
    final boolean loadMore;

    StylistListCallback(ChoiceStylistActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError e) {
        // extra must be a Boolean success flag, since a null would throw when unboxed in
        // handleResponse.
        handleResponse(response, (Boolean) extra, e);
    }

    public void handleResponse(NetResponse response, Boolean extra, NetError e) {
        if (extra) {
            ArtificersListEntry listEntry = (ArtificersListEntry) response.getResult();
            if (listEntry != null) {

                if (listEntry.artificers != null && listEntry.artificers.size() > 0) {
                    // When loadMore is false the list is replaced, and when it is true new
                    // stylists are appended. An empty or null artificers list leaves the list and
                    // adapter unchanged.
                    if (!loadMore) {
                        activity.stylistList = new ArrayList<>();
                    }
                    activity.stylistList.addAll(listEntry.artificers);
                    activity.stylistAdapter.setData(activity.stylistList);
                }
            }
            // Runs after every successful response, even when no stylists arrived.
            activity.updateEmptyView();
        } else {
            PrintUtil.showErrorToast(activity.context, e);
        }


        // Runs on success and failure alike, choosing the call by loadMore.
        if (loadMore) {
            activity.refreshLayout.endLoadingMore();
        } else {
            activity.refreshLayout.endRefreshing();
        }

    }

}
