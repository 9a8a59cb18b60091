package com.selderia.makeup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Follows ACTION_BATTERY_CHANGED and shows the charge in the study screen's status bar.
 */
class BatteryChangedReceiver extends BroadcastReceiver {
    final StartStudyActivityNew studyActivity;

    BatteryChangedReceiver(StartStudyActivityNew studyActivity) {
        this.studyActivity = studyActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is given out of scale, e.g. 45 of 50 is 90 percent.
        studyActivity.batteryPower = scale > 0 ? level * 100 / scale : level;
        studyActivity.batteryView.setBatteryLevel(studyActivity.batteryPower);
        studyActivity.batteryText.setText(studyActivity.batteryPower + "%");
    }
}
