/*
 * Closes the favorites screen. When favoriteChanged is set, it first posts a FavoriteChangedEvent
 * on the default EventBus, so subscribers are told only when something actually changed.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.event.FavoriteChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 关闭按钮点击监听器，收藏有变动时先发出通知
 */
class FavoriteCloseClickListener implements View.OnClickListener {

    private final MyFavoriteMakeUpActivity activity;

    FavoriteCloseClickListener(MyFavoriteMakeUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.favoriteChanged) {
            EventBus.getDefault().post(new FavoriteChangedEvent());
        }
        activity.finish();
    }
}
