package com.selderia.makeup.activity.V250Activity;

import android.annotation.TargetApi;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selderia.makeup.util.DeviceUtil;

/**
 * Stretches bottomText so that the list and the text together fill at least one screen height.
 */
class BagsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BagsCosmeticDetailActivity activity;

    BagsLayoutListener(BagsCosmeticDetailActivity bagsCosmeticDetailActivity) {
        this.activity = bagsCosmeticDetailActivity;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        // Once, at the first layout after bindDetail: setting the params lays the page out again.
        this.activity.makeupListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int screenHeight = DeviceUtil.doGetScreenHeight(this.activity);
        int screenWidth = DeviceUtil.doGetScreenWidth(this.activity);
        // Only when the list is shorter than the screen. Example:
        // screen 1920 and list 1500 give a height of 440.
        if (this.activity.makeupListView.getHeight() < screenHeight) {
            int topHeight = screenHeight - this.activity.makeupListView.getHeight();
            ViewGroup.LayoutParams params = this.activity.bottomText.getLayoutParams();
            params.height = topHeight + 20;
            params.width = screenWidth;
            this.activity.bottomText.setLayoutParams(params);
        }
    }
}
