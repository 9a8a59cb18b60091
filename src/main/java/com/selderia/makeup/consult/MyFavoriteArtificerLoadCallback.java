/*
 * Applies a favourite-artificer page to MyFavoriteArtificerActivity. On success, its artificers
 * list is replaced or extended and handed to the adapter, then the activity updates its empty
 * state. On failure an error toast is shown. On either path, the refresh layout's indicator is
 * ended afterwards.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

/**
 * Loads favourite artificers. loadMore true appends a load-more page, false replaces the list.
 */
class MyFavoriteArtificerLoadCallback implements ResponseListener {

    private final MyFavoriteArtificerActivity activity;
    private final boolean loadMore;

    MyFavoriteArtificerLoadCallback(MyFavoriteArtificerActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error) {
        if (result) {
            ArtificersListEntry entry = (ArtificersListEntry) response.getResult();
            // A null entry or a null artificer list leaves the current list untouched, but
            // updateEmptyState still runs.
            if (entry != null && entry.artificers != null) {
                // e.g. 20 listed and 10 received give 10 after a refresh and 30 after a load-more.
                if (!loadMore) {
                    activity.artificers = new ArrayList<>();
                }
                activity.artificers.addAll(entry.artificers);
                // The adapter always gets the whole accumulated list, not just this page.
                activity.artificerAdapter.setData(activity.artificers);
            }
            activity.updateEmptyState();
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
        if (loadMore) {
            activity.refreshLayout.endLoadingMore();
        } else {
            activity.refreshLayout.endRefreshing();
        }
    }
}
