/*
 * Hands the bitmap to the makeup share screen through its static pendingBitmap field and opens
 * that screen with the caller's words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeupShareActivity;

import java.io.Serializable;

class MakeupShareNavigator implements CaptureResultHandler, Serializable
{
    public MakeupShareNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The field is set before the launch; words must be a String or null, or the cast throws.
        MakeupShareActivity.pendingBitmap = pendingBitmap;
        Intent intent = new Intent(context, MakeupShareActivity.class);
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
