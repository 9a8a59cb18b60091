/*
 * Runs on the Timer's thread and only posts message 1 to uiHandler, so the work for each tick
 * happens on the handler's thread.
 */
package com.selderia.makeup.activity.mirror;

import android.os.Message;

import java.util.TimerTask;

class MirrorTimerTask extends TimerTask {
    final MirrorActivity activity;

    MirrorTimerTask(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.uiHandler.obtainMessage();
        msg.what = 1;
        activity.uiHandler.sendMessage(msg);
    }
}
