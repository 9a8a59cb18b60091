/*
 * Hands the bitmap to the crop screen through its static pendingBitmap field and opens it for the
 * customise flow, with a CustomiseCropNavigator for crop confirmation and the openEye flag.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class CropEditNavigator implements CaptureResultHandler, Serializable
{
    public CropEditNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        Intent intent = new Intent(context, MCropImageFullActivity.class);
        // This is assigned after the Intent is built but before startActivityForResult, so the
        // field already holds this bitmap when the launch begins.
        MCropImageFullActivity.pendingBitmap = pendingBitmap;
        intent.putExtra("cropConListener", new CustomiseCropNavigator());
        intent.putExtra("isOpenEye", openEye);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
