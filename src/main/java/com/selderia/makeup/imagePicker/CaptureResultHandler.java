/*
 * Callback that receives a capture result: the activity, the image, the eye flag and extra data.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.graphics.Bitmap;

public interface CaptureResultHandler {
    void onCaptured(Activity activity, Bitmap image, boolean openEye, Object words);
}
