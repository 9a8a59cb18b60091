/*
 * Receives the rendered bitmap from the RenderPipeline and passes it to the activity's
 * captureListener with the current openEye flag. It does this only when both the bitmap and the
 * listener are present.
 */
package com.selderia.makeup.imagePicker;

import android.graphics.Bitmap;

import com.selderia.makeup.view.render.RenderPipeline;

class BitmapResultListener implements RenderPipeline.BitmapCallback {
    final MakeupBagsCaptureFullActivity activity;

    BitmapResultListener(MakeupBagsCaptureFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null && activity.captureListener != null) {
            int width=bitmap.getWidth();
            int height=bitmap.getHeight();
            if(bitmap!=null){
                activity.captureListener.onCaptured(activity, bitmap, activity.openEye, null);
            }
        }
    }
}
