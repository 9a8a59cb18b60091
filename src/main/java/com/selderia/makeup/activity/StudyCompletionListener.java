/*
 * When study playback ends, clears the screen's playing flag, switches the play button back to its
 * play image and shows the replay button.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selderia.makeup.R;

class StudyCompletionListener implements MediaPlayer.OnCompletionListener {

    final StartStudyActivityNew activity;

    StudyCompletionListener(StartStudyActivityNew activity) {
        this.activity = activity;
    }

    //播放结束
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isPlayingFlag = false;
        activity.playButton.setBackgroundResource(R.mipmap.movie_play_bt);
        activity.replayButton.setVisibility(View.VISIBLE);
    }
}
