/*
 * Ignores the capture result and opens the photo assets screen with a fixed label string and a
 * CropNavigator for the picked photo.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

public class PhotoAssetsNavigator implements CaptureResultHandler, Serializable
{
    public PhotoAssetsNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        Intent intent = new Intent(context, MPhotoAssetsActivity.class);
        // CropNavigator points album clicks back to this navigator, so the user can move between
        // the two screens repeatedly, and each hop starts a new activity.
        intent.putExtra("photoSelListener", new CropNavigator());
        intent.putExtra("words", "重选");
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
