/*
 * Places the bitmap in the crop screen's static pendingBitmap and opens the crop screen with a
 * PreviewNavigator for crop confirmation and the caller's words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class CropImageNavigator implements CaptureResultHandler, Serializable
{
    public CropImageNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The static field holds one bitmap at a time, so an assignment from any other crop
        // navigator replaces it.
        MCropImageFullActivity.pendingBitmap = pendingBitmap;

        Intent intent = new Intent(context, MCropImageFullActivity.class);
        intent.putExtra("cropConListener", new PreviewNavigator());
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
