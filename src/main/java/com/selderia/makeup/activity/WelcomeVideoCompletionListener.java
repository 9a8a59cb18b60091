/*
 * When the welcome video finishes, closes the welcome video screen if its videoEnded flag is set,
 * and otherwise opens WelcomeActivity. The screen is reached through the prepared listener that
 * registered this one.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;

import com.selderia.makeup.activity.V260Activity.WelcomeActivity;

class WelcomeVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final WelcomeVideoPreparedListener outer;

    WelcomeVideoCompletionListener(WelcomeVideoPreparedListener onPreparedListener) {
        outer = onPreparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (outer.activity.videoEnded) {
            outer.activity.finish();
        } else {
            outer.activity.openActivity(WelcomeActivity.class);
        }
    }
}
