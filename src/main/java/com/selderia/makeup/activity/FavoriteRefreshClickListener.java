/*
 * Starts a fresh favorites load through the activity's loadFavorites on each click of the attached
 * view.
 */
package com.selderia.makeup.activity;

import android.view.View;

/**
 * 点击后重新加载收藏列表
 */
class FavoriteRefreshClickListener implements View.OnClickListener {

    private final MyFavoriteMakeUpActivity activity;

    FavoriteRefreshClickListener(MyFavoriteMakeUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFavorites();
    }
}
