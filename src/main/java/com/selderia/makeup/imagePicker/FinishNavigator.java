/*
 * Capture handler that only finishes the calling activity, ignoring the bitmap, openEye and words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.Serializable;

class FinishNavigator implements CaptureResultHandler, Serializable
{
    public FinishNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        context.finish();
    }
}
