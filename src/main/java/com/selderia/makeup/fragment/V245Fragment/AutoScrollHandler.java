/*
 * Advances the service pager one page per message and wraps from the last banner back to the
 * first, so with 3 banners the pages go 0, 1, 2, 0.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final AdviserFragment fragment;

    AutoScrollHandler(AdviserFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        int current = this.fragment.servicePager.getCurrentItem();
        if(current == this.fragment.banners.size() - 1) {
            this.fragment.servicePager.setCurrentItem(0);
        } else {
            this.fragment.servicePager.setCurrentItem(current + 1);
        }

    }
}
