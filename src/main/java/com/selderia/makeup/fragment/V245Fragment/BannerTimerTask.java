package com.selderia.makeup.fragment.V245Fragment;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * Runs on the timer's thread, so it only posts a message; the fragment's bannerHandler turns the
 * page on the main thread.
 */
final class BannerTimerTask extends TimerTask {
    final WeakReference<MainFragment> fragmentRef;

    BannerTimerTask(MainFragment fragment) {
        this.fragmentRef = new WeakReference<MainFragment>(fragment);
    }

    @Override
    public void run() {
        MainFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.bannerHandler.obtainMessage().sendToTarget();
        }
    }

}
