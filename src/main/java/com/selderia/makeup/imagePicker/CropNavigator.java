/*
 * Stores the bitmap in the crop screen's static pendingBitmap and opens that screen with a
 * ShareNavigator for crop confirmation, a PhotoAssetsNavigator for album clicks and the caller's
 * words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class CropNavigator implements CaptureResultHandler, Serializable
{
    public CropNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        MCropImageFullActivity.pendingBitmap = pendingBitmap;
        Intent intent = new Intent(context, MCropImageFullActivity.class);
        intent.putExtra("cropConListener", new ShareNavigator());
        // PhotoAssetsNavigator opens the photo assets screen with a new CropNavigator, so an album
        // pick leads back to this handler.
        intent.putExtra("clickAlbumListener", new PhotoAssetsNavigator());
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
