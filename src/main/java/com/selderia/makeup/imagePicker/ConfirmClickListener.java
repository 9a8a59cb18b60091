package com.selderia.makeup.imagePicker;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final MCaptureActivity activity;

    ConfirmClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reports a confirm with no bitmap; nothing happens when no album callback is set.
        if (activity.albumCallback != null) {
            activity.albumCallback.onCaptured(activity,  null, activity.openEye, null);
        }
    }
}
