/*
 * Puts the cropped bitmap in the preview screen's static sharedBitmap and opens that screen with
 * the caller's words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.PreviewActivity;

import java.io.Serializable;

class PreviewNavigator implements CaptureResultHandler, Serializable
{
    public PreviewNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The bitmap travels through a static field instead of the Intent; words must be a String
        // or null.
        PreviewActivity.sharedBitmap = pendingBitmap;
        Intent mySendImage = new Intent(context, PreviewActivity.class);
        mySendImage.putExtra("words", (String) words);
        context.startActivityForResult(mySendImage, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
