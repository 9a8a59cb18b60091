/*
 * Any playback error of the welcome video opens WelcomeActivity; returning true marks the error as
 * handled, so the player does not also report completion.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;

import com.selderia.makeup.activity.V260Activity.WelcomeActivity;

class WelcomeVideoErrorListener implements MediaPlayer.OnErrorListener {

    final WelcomeVideoActivity activity;

    WelcomeVideoErrorListener(WelcomeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.openActivity(WelcomeActivity.class);
        return true;
    }
}
