/*
 * Places the bitmap in the crop screen's static pendingBitmap and opens that screen with a
 * MakeupShareNavigator for crop confirmation, passing the caller's words along.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class CropImageAlbumNavigator implements CaptureResultHandler, Serializable
{
    public CropImageAlbumNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        MCropImageFullActivity.pendingBitmap = pendingBitmap;

        Intent intent = new Intent(context, MCropImageFullActivity.class);
        intent.putExtra("cropConListener", new MakeupShareNavigator());
        // If words is not a String, this throws ClassCastException; a null value passes through as
        // a null extra.
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
