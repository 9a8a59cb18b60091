/*
 * Once the welcome video is ready, turns off looping so playback can end, then attaches the
 * completion listener that decides where to go next.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;

class WelcomeVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final WelcomeVideoActivity activity;

    WelcomeVideoPreparedListener(WelcomeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new WelcomeVideoCompletionListener(this));
    }
}
