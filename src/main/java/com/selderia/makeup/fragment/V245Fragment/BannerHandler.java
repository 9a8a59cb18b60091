package com.selderia.makeup.fragment.V245Fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves the home banner one page on per message and wraps from the last banner to the first; with
 * 3 banners, page 2 goes to 0.
 */
final class BannerHandler extends Handler {
    final WeakReference<MainFragment> fragmentRef;

    BannerHandler(MainFragment fragment) {
        this.fragmentRef = new WeakReference<MainFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        MainFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.bannerPager == null || fragment.bannerList.isEmpty()) {
            return;
        }
        int current = fragment.bannerPager.getCurrentItem();
        fragment.bannerPager.setCurrentItem((current + 1) % fragment.bannerList.size(), true);
    }

}
