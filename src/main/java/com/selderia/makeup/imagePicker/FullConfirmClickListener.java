package com.selderia.makeup.imagePicker;

import android.view.View;

class FullConfirmClickListener implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;

    FullConfirmClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirms with no bitmap, passing openEye; does nothing if no album callback is set.
        if (activity.albumListener != null) {
            activity.albumListener.onCaptured(activity,  null, activity.openEye, null);
        }
    }
}
