/*
 * Forwards a tap on the album control to the activity's albumCallback, with no image and the
 * activity's current openEye flag.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {

    final MCaptureActivity activity;

    AlbumClickListener(MCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.albumCallback != null) {
            activity.albumCallback.onCaptured(activity,  null, activity.openEye, null);
        }
    }
}
