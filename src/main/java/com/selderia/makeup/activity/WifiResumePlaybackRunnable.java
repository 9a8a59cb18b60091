package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.R;

/**
 * Resumes video playback on Wi-Fi. It sets isPlayingFlag, starts progressTask on a new thread,
 * shows the stop image on the play button and hides the replay button.
 */
class WifiResumePlaybackRunnable implements Runnable {
    final StartStudyActivityNew studyActivity;

    WifiResumePlaybackRunnable(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void run() {
        studyActivity.isPlayingFlag = true;
        // Every run starts a new Thread for the same progressTask.
        new Thread(studyActivity.progressTask).start();
        studyActivity.playButton.setBackgroundResource(R.mipmap.movie_stop_bt);
        studyActivity.replayButton.setVisibility(View.GONE);
    }
}
