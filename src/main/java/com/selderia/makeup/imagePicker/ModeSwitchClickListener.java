package com.selderia.makeup.imagePicker;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {

    final MCaptureFullActivity activity;

    ModeSwitchClickListener(MCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A first mode of 0 disables switching. Mode 1 switches to the second mode and shows the
        // indicator; any other mode returns to the first.
        if(activity.getFirstMode() != 0) {
            if (activity.currentMode == 1) {
                activity.currentMode = activity.getSecondMode();
                activity.views.modeIndicator.setVisibility(View.VISIBLE);
            } else {
                activity.currentMode = activity.getFirstMode();
                activity.views.modeIndicator.setVisibility(View.INVISIBLE);
            }
            activity.refreshMode();
        }
    }
}
