/*
 * Broadcast receiver that closes the photo grid screen when the exit-picture broadcast arrives.
 */
package com.selderia.makeup.imagePicker;

import android.content.Context;
import android.content.Intent;

import com.selderia.makeup.R;
import com.selderia.makeup.receiver.AllPictureReceiver;

/**
 * The exit-picture broadcast closes the photo grid.
 */
class ExitPictureReceiver extends AllPictureReceiver {
    final MPhotoAssetsActivity activity;

    ExitPictureReceiver(MPhotoAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The slide transition is set after finish() so it replaces the default one.
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
