/*
 * Render pipeline callback that passes a ready bitmap to the bags capture activity's
 * captureListener, with the activity's openEye flag and null words.
 */
package com.selderia.makeup.imagePicker;

import android.graphics.Bitmap;

import com.selderia.makeup.view.render.RenderPipeline;

class NewCaptureResultCallback implements RenderPipeline.BitmapCallback {
    final MakeupBagsCaptureFullActivity activity;

    NewCaptureResultCallback(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap data) {
        // A null bitmap or a missing listener ends the call with no navigation.
        if ((data != null) && (activity.captureListener != null)) {
            int width = data.getWidth();
            int height = data.getHeight();

            if (data != null)
                activity.captureListener.onCaptured(activity, data, activity.openEye, null);
        }
    }
}
