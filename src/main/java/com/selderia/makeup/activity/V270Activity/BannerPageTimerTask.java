package com.selderia.makeup.activity.V270Activity;

import java.util.TimerTask;

class BannerPageTimerTask extends TimerTask {

    BannerPageTimerTask(HotQuestionActivity activity) {
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void run() {
        // This runs on the Timer thread and only posts a message, so the page change happens on
        // bannerHandler's thread.
        activity.bannerHandler.obtainMessage().sendToTarget();
    }
}
