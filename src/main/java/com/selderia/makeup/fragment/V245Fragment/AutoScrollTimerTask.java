/*
 * Each timer tick sends an empty message to autoScrollHandler, so the pager is changed by that
 * handler and not on the timer thread.
 */
package com.selderia.makeup.fragment.V245Fragment;

import java.util.TimerTask;

class AutoScrollTimerTask extends TimerTask {
    final AdviserFragment fragment;

    AutoScrollTimerTask(AdviserFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.autoScrollHandler.obtainMessage().sendToTarget();
    }
}
