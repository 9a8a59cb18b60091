package com.selderia.makeup.imagePicker;

import java.util.TimerTask;

/**
 * Banner tick. Runs on the Timer's thread, so it only sends message 1 to the screen's handler,
 * which turns the page.
 */
class AdTimerTask extends TimerTask {
    final MMirrorRecPhotoActivity activity;

    AdTimerTask(MMirrorRecPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.obtainMessage(1).sendToTarget();
    }
}
