/*
 * Toggles one favorite row by calling the activity with the lessonId and position captured when
 * the row was bound.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.beans.FavoritMakeUpEntry;

/**
 * 收藏项点击监听器
 */
class FavoriteItemClickListener implements View.OnClickListener {

    private final MyFavoriteMakeUpActivity.FavoriteMakeUpAdapter adapter;
    private final FavoritMakeUpEntry entry;
    private final int position;

    FavoriteItemClickListener(MyFavoriteMakeUpActivity.FavoriteMakeUpAdapter adapter,
                              FavoritMakeUpEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A selected entry goes to addFavorite with false, and an unselected one goes to
        // removeFavorite with true. adapter.context must be a MyFavoriteMakeUpActivity, or the
        // cast throws.
        if (entry.isSelected) {
            ((MyFavoriteMakeUpActivity) adapter.context).addFavorite(entry.lessonId, false, position);
        } else {
            ((MyFavoriteMakeUpActivity) adapter.context).removeFavorite(entry.lessonId, true, position);
        }
    }
}
