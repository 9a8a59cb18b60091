/*
 * Maps the seek bar position to media time. Releasing the thumb seeks the player and shows the
 * replay button at the end. Each progress change updates the nowTime label.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.SeekBar;

import com.selderia.makeup.util.DateUtils;

class StudyVideoSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final StartStudyActivityNew studyActivity;
    
    StudyVideoSeekBarListener(StartStudyActivityNew studyActivity){
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar != null && seekBar.getMax() != 0) {
            // Multiplies before dividing to keep integer precision. For example, progress 50 with
            // max 100 and a 120000 ms duration seeks to 60000 ms.
            int jumpTime = (int) (((studyActivity.seekBar.getProgress() * studyActivity.mediaPlayer.getDuration()) / studyActivity.seekBar
                    .getMax()));
            studyActivity.mediaPlayer.seekTo(jumpTime);
        }
        // When the thumb is released at the maximum, the replay button is shown.
        if (seekBar.getProgress() == seekBar.getMax()) {
            studyActivity.replayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar != null && seekBar.getMax() != 0) {
            // Uses the same proportion as the seek. The label is given jumpTime + 1, and a max of
            // 0 leaves it unchanged.
            int jumpTime = (int) ((studyActivity.mediaPlayer.getDuration() * progress) / studyActivity.seekBar.getMax());
            studyActivity.nowTime.setText(DateUtils.formatCommonTime(0, jumpTime + 1));
        }
    }
}
