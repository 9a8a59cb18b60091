/*
 * Moves the banner pager forward one page each time a message arrives and wraps from the last
 * banner back to the first; the message's content is ignored.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

class BannerScrollHandler extends Handler {
    final CeefaxActivity activity;

    BannerScrollHandler(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // With three banners, index 2 wraps to 0 and index 0 moves to 1.
        int index = activity.bannerPager.getCurrentItem();

        // Wrap around to the first banner after the last one
        if (index == (activity.banners.size() - 1)) {
            activity.bannerPager.setCurrentItem(0);
        } else {
            ViewPager pager = activity.bannerPager;
            pager.setCurrentItem(index + 1);
        }
    }
}
