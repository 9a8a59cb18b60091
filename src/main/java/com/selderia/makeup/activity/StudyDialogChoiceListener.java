/*
 * Responds to a ConfirmDialog choice. Type 1 stops playback, then restores the hidden video area
 * if needed and restarts the video from 0; every other type is ignored.
 */
package com.selderia.makeup.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selderia.makeup.dialog.ConfirmDialog;

class StudyDialogChoiceListener implements ConfirmDialog.ChoiceListener {

    final StartStudyActivityNew studyActivity;

    StudyDialogChoiceListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onChoice(int type) {
        switch (type) {
            case 1:
                studyActivity.stopPlayback();
                // The views are restored and the video restarted only when videoLinearLayout is
                // GONE. If it is already visible, the choice just stops playback.
                if (studyActivity.videoLinearLayout.getVisibility() == View.GONE) {
                    studyActivity.maskingLayout.setVisibility(View.VISIBLE);
                    studyActivity.contentPager.setVisibility(View.VISIBLE);
                    studyActivity.contentLayout.setVisibility(View.VISIBLE);
                    studyActivity.videoLinearLayout.setVisibility(View.VISIBLE);

                    // Reuses the activity's existing MediaPlayer and creates one only when none
                    // exists.
                    if (studyActivity.mediaPlayer == null) {
                        studyActivity.mediaPlayer = new MediaPlayer();
                    }
                    // VideoPlayThread is an inner class of the activity, so it is created from
                    // that instance and started with argument 0.
                    studyActivity.new VideoPlayThread(0).start();
                }
                break;
            default:
                break;

        }
    }
}
