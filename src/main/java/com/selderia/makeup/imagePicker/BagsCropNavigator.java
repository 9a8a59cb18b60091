/*
 * Stores the captured bitmap in a static field of the bags crop screen, then opens that screen
 * with a FinishNavigator for crop confirmation, an AlbumClickNavigator for album clicks and the
 * caller's words.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;

import java.io.Serializable;

class BagsCropNavigator implements CaptureResultHandler, Serializable
{
    public BagsCropNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The bitmap goes through this static field rather than the Intent, so it is set before
        // the launch and a later call replaces it.
        MakeupBagsCropImageFullActivity.pendingBitmap = pendingBitmap;
        Intent intent = new Intent(context, MakeupBagsCropImageFullActivity.class);
        intent.putExtra("cropConListener", new FinishNavigator());
        intent.putExtra("clickAlbumListener", new AlbumClickNavigator());
        // words must be a String or null; any other type throws ClassCastException here.
        intent.putExtra("words", (String) words);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
