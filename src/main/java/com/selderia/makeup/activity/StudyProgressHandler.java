/*
 * Drives the first-tip progress display from messages with what = 1. Each message below 100 adds
 * 10 to firstTipProgress and shows it as a percentage. The first message at 100 or above cancels
 * the timer, hides the tip and calls playSoundIfTipSeen.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StudyProgressHandler extends Handler {
    final StartStudyActivityNew studyActivity;

    StudyProgressHandler(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Starting from 0, ten messages reach "100%". The eleventh finishes the tip, and
                // isFirstTipShown stays true while counting.
                if (studyActivity.firstTipProgress < 100) {
                    studyActivity.isFirstTipShown = true;
                    studyActivity.firstTipProgress += 10;
                    studyActivity.firstTipCount.setText(studyActivity.firstTipProgress + "%");
                } else {
                    studyActivity.isFirstTipShown = false;
                    // Cancelling the timer stops further tick messages from arriving.
                    studyActivity.timer.cancel();
                    studyActivity.firstTipLayout.setVisibility(View.GONE);
                    studyActivity.playSoundIfTipSeen();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
