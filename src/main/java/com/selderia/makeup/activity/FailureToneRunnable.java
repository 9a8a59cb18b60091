package com.selderia.makeup.activity;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Runs on its own thread after a failed call: plays the busy tone, then hangs up.
 */
class FailureToneRunnable implements Runnable {
    private static final int TONE_MILLIS = 3000;

    final VideoActivity activity;

    FailureToneRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToneGenerator tone = null;
        try {
            tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
            tone.startTone(ToneGenerator.TONE_SUP_BUSY, TONE_MILLIS);
            Thread.sleep(TONE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            // No tone generator on this device: hang up without the tone.
        } finally {
            if (tone != null) {
                tone.release();
            }
        }
        // The handler runs on the main thread, so the hangup steps change the views there.
        activity.messageHandler.post(activity.hangupRunnable);
    }
}
