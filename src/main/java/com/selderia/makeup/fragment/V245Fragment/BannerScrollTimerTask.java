package com.selderia.makeup.fragment.V245Fragment;

import java.util.TimerTask;

class BannerScrollTimerTask extends TimerTask {
    final CeefaxActivity activity;

    BannerScrollTimerTask(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the timer thread; sending through bannerHandler moves the page change onto that
        // handler's looper.
        activity.bannerHandler.obtainMessage().sendToTarget();
    }
}
