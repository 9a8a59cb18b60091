/*
 * On every timer tick, sends a message with what = 1 to the activity's mainHandler. That is the
 * code StudyProgressHandler treats as a progress step, so the UI update runs on the handler's
 * thread, not the timer's.
 */
package com.selderia.makeup.activity;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final StartStudyActivityNew studyActivity;

    ProgressTimerTask(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void run() {
        Message mess = new Message();
        mess.what = 1;
        studyActivity.mainHandler.sendMessage(mess);
    }
}
