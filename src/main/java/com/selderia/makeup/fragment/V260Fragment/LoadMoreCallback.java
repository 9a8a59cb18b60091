/*
 * Handles the response to a load-more request. Further recommended news are appended to the list
 * HomeDataCallback stored on the fragment, lastDay is updated and the adapter is notified. When
 * nothing more arrives, an end footer is added once, guarded by fragment.firstLoad. Failures show
 * an error toast, and the loading-more state is ended on every path.
 */
package com.selderia.makeup.fragment.V260Fragment;

import com.selderia.makeup.beans.v260Beans.NewHotLoadMoreEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class LoadMoreCallback implements ResponseListener {

    final NewHotFragment fragment;

    LoadMoreCallback(NewHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        Boolean success = (Boolean) data;
        handleLoadMore(response, success, error);
    }

    public void handleLoadMore(NetResponse response, Boolean success, NetError error) {
        fragment.refreshLayout.endLoadingMore();
        if (success) {
            NewHotLoadMoreEntry newHotLoadMoreEntry = (NewHotLoadMoreEntry) response.getResult();
            if (newHotLoadMoreEntry!=null&&newHotLoadMoreEntry.moreNews!=null&&newHotLoadMoreEntry.moreNews.recommendNews.size() > 0) {
                // Relies on an earlier successful home load having set fragment.data and its data,
                // since the new items go into that same list.
                fragment.data.data.recommendNews.addAll(newHotLoadMoreEntry.moreNews.recommendNews);
                // The stored lastDay is replaced by the value returned with the new items.
                fragment.data.data.lastDay = newHotLoadMoreEntry.moreNews.lastDay;
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshLayout.endLoadingMore();
            } else {
                fragment.refreshLayout.endLoadingMore();
                // No more items: add the end-of-list footer once
                if(fragment.firstLoad) {
                    fragment.firstLoad = false;
                    fragment.recommendList.addFooterView(fragment.footerView);
                }
            }
        } else {
            // Shows the error through PrintUtil using the fragment's context.
            PrintUtil.showErrorToast(fragment.context, error);
            fragment.refreshLayout.endLoadingMore();
        }
    }
}
