/*
 * Applies one favorites-list page to the activity: a refresh replaces favorites, a load-more
 * appends to them, and then the adapter and the empty view are updated. The loadMore flag, fixed
 * at construction, also decides which refresh-layout indicator is ended, and that happens after
 * both success and error.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.FavoritMakeUpEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载收藏列表的响应回调
 */
class FavoriteListResponseHandler implements ResponseListener {

    private final MyFavoriteMakeUpActivity activity;
    private final boolean loadMore;

    FavoriteListResponseHandler(MyFavoriteMakeUpActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object model, NetError error) {
        handleFavoriteListResult(response, (Boolean) model, error);
    }

    public void handleFavoriteListResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        if (isSuccessful) {
            // The result is cast from a raw List, and its elements are taken to be
            // FavoritMakeUpEntry.
            List<FavoritMakeUpEntry> fetchedFavorites = (List) nr.getResult();
            // A null or empty load-more page leaves favorites untouched, while a refresh always
            // replaces them; updateEmptyView still runs.
            if (!loadMore || (fetchedFavorites != null && fetchedFavorites.size() > 0)) {
                if (!loadMore) {
                    activity.favorites = new ArrayList<>();
                }
                // On a refresh, a null result still leaves a new empty list, so the adapter is
                // given no items.
                if (fetchedFavorites != null) {
                    activity.favorites.addAll(fetchedFavorites);
                }
                activity.adapter.setItems(activity.favorites);
            }
            activity.updateEmptyView();
        } else {
            // Errors leave favorites and the empty view untouched; only the toast and the
            // indicator change.
            PrintUtil.showErrorToast(activity.context, error);
        }
        if (loadMore) {
            activity.refreshLayout.endLoadingMore();
        } else {
            activity.refreshLayout.endRefreshing();
        }
    }
}
