package com.selderia.makeup.activity;

import android.os.Message;

/**
 * Starts the two-step hangup: message 0 shows the hanging-up text, then releases the call and
 * closes the screen a second later.
 */
class HangupTask implements Runnable {
    final VideoActivity activity;

    HangupTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 0;
        activity.messageHandler.sendMessage(message);
    }
}
