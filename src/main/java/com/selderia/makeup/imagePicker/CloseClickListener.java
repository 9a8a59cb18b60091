/*
 * Click handler that finishes the capture activity with the default exit transition.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MCaptureActivity activity;

    CloseClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
