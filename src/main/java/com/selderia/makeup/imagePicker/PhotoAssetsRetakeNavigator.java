/*
 * Opens the photo assets screen for a new pick, with a fixed label string, and discards the given
 * bitmap; its CropImageNavigator sends crop confirmation on to PreviewNavigator.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class PhotoAssetsRetakeNavigator implements CaptureResultHandler, Serializable
{
    public PhotoAssetsRetakeNavigator()
    {}

    @Override
    public void onCaptured(Activity activity, Bitmap b, boolean openEye, Object words)
    {
        Intent intent = new Intent(activity, MPhotoAssetsActivity.class);
        // This differs from PhotoAssetsNavigator only in the handler, which leads to the preview
        // screen instead of share.
        intent.putExtra("photoSelListener", new CropImageNavigator());
        intent.putExtra("words", "重选");
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
