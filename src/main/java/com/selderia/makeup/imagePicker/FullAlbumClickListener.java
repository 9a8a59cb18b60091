/*
 * Forwards a tap on the album control to MakeupBagsCaptureFullActivity's albumListener, with no
 * image and the current openEye flag; nothing happens when no listener is set.
 */
package com.selderia.makeup.imagePicker;

import android.view.View;

class FullAlbumClickListener implements View.OnClickListener {

    final MakeupBagsCaptureFullActivity activity;

    FullAlbumClickListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.albumListener != null) {
            activity.albumListener.onCaptured(activity,  null, activity.openEye, null);
        }
    }
}
