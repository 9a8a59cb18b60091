package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

/**
 * Album entry of the bags crop screen: opens the photo grid, and a picked photo goes to the bags
 * crop screen again.
 */
class AlbumClickNavigator implements CaptureResultHandler, Serializable
{
    public AlbumClickNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        Intent intent = new Intent(context, MPhotoAssetsActivity.class);
        intent.putExtra("photoSelListener", new BagsCropNavigator());
        intent.putExtra("words", "重选");
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
