/*
 * Once the MediaPlayer is prepared, hides the replay button, the default background and the
 * loading view.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;
import android.view.View;

class StudyVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final StartStudyActivityNew studyActivity;

    StudyVideoPreparedListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        
        studyActivity.replayButton.setVisibility(View.GONE);
        studyActivity.playerDefaultBg.setVisibility(View.GONE);
        studyActivity.videoLoadingView.setVisibility(View.GONE);
    }
}
