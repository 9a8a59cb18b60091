package com.selderia.makeup.imagePicker;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of the mirror result screen. Message 1 (from AdTimerTask) turns the banner
 * to the next page, back to the first after the last.
 */
class UiHandler extends Handler {
    final MMirrorRecPhotoActivity activity;

    UiHandler(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.mViewPager != null && activity.adBannerList.size() > 0) {
            int next = (activity.mViewPager.getCurrentItem() + 1) % activity.adBannerList.size();
            activity.mViewPager.setCurrentItem(next);
        }
    }
}
