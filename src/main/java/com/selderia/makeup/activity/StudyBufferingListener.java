/*
 * Buffering progress from the study screen's media player is received and ignored; percent is
 * neither stored nor shown.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;

class StudyBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final StartStudyActivityNew activity;

    StudyBufferingListener(StartStudyActivityNew activity) {
        this.activity = activity;
    }

    //缓冲
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
