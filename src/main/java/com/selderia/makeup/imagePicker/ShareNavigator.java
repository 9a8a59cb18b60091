/*
 * Puts the bitmap in the mirror share screen's static sharedBitmap and opens that screen with the
 * caller's words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.mirror.MirrorShareActivity;

import java.io.Serializable;

class ShareNavigator implements CaptureResultHandler, Serializable
{
    public ShareNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The bitmap is set before the launch, because it is not carried in the Intent; a
        // non-String words throws ClassCastException.
        MirrorShareActivity.sharedBitmap = pendingBitmap;
        Intent intent = new Intent(context, MirrorShareActivity.class);
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
