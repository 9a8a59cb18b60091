/*
 * Public handler that opens the full bags capture screen with the face view dismissed, wiring a
 * CropNavigator for shots and a PhotoAssetsNavigator for album clicks; the incoming bitmap,
 * openEye and words are not used.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

public class CaptureNavigator implements CaptureResultHandler, Serializable
{
    public CaptureNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        Intent intent = new Intent(context, MakeupBagsCaptureFullActivity.class);
        intent.putExtra("dismissfaceview", true);
        // Each launch builds new handler instances, because they are serialised into the Intent.
        intent.putExtra("captureListener", new CropNavigator());
        intent.putExtra("clickAlbumListener", new PhotoAssetsNavigator());
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
