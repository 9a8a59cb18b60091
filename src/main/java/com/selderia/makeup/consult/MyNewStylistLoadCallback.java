/*
 * Applies a stylist page to MyNewStylistActivity. A non-empty page hides the empty hint and
 * replaces or extends the stylists list. That list is then passed to the adapter together with the
 * activity's oneToOneNumber. An empty or missing page only decides whether the hint is shown.
 * Failures show an error toast, and the refresh layout's indicator is ended on every path.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

/**
 * Loads stylists. loadMore true appends a load-more page, false replaces the list.
 */
class MyNewStylistLoadCallback implements ResponseListener {
    private final MyNewStylistActivity activity;
    private final boolean loadMore;

    MyNewStylistLoadCallback(MyNewStylistActivity activity, boolean loadMore) {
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
            // Only a page with at least one artificer changes the list; the size check keeps an
            // empty page from replacing stylists on refresh.
            if (entry != null && entry.artificers != null && entry.artificers.size() > 0) {
                activity.emptyHint.setVisibility(View.GONE);
                if (!loadMore){
                    activity.stylists = new ArrayList<>();
                }
                activity.stylists.addAll(entry.artificers);
                // The adapter receives the full accumulated list, e.g. 15 after a second page of 5
                // on top of 10.
                activity.stylistAdapter.setDataWithNumber(activity.stylists, activity.oneToOneNumber);
            } else {
                // A missing or empty page shows the hint, except on load-more when stylists are
                // already listed. Stylists already in the adapter stay.
                if (!loadMore || activity.stylists == null || activity.stylists.isEmpty()) {
                    activity.emptyHint.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A failed request leaves both the hint and the list as they were.
            PrintUtil.showErrorToast(activity.context, error);
        }
        if (loadMore){
            activity.refreshLayout.endLoadingMore();
        } else{
            activity.refreshLayout.endRefreshing();
        }
    }
}
