/*
 * Handler that moves the banner pager forward one page for each message it receives. It wraps from
 * the last banner back to the first, so the banners cycle.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;
import android.os.Message;

class BannerPageHandler extends Handler {

    BannerPageHandler(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void handleMessage(Message msg) {
        // The current position is read from the indicator, not from the pager.
        int currIndex = activity.bannerIndicator.getCurrentPosition();
        // With 4 banners, index 3 goes back to 0, and index 1 moves on to 2.
        if (currIndex == activity.banners.size() - 1) {
            activity.bannerPager.setCurrentItem(0);
        } else {
            activity.bannerPager.setCurrentItem(currIndex + 1);
        }
    }
}
