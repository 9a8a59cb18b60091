/*
 * Starts a capture countdown. The activity's CountDownTask is created once and then reused,
 * captureStarted and countDown are reset to false and 3, and the task is posted to run at once.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class CountdownClickListener implements View.OnClickListener {

    final MCaptureActivity activity;

    CountdownClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countDownTask == null) {
            activity.countDownTask = new MCaptureActivity.CountDownTask(activity);
        }
        activity.captureStarted = false;
        activity.countDown = 3;
        activity.handler.postDelayed(activity.countDownTask, 0);
    }
}
