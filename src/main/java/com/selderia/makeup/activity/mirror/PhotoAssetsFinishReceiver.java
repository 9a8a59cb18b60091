/*
 * Closes the photo-assets screen when the picture broadcast arrives, after the base picture
 * receiver has done its own handling, and applies a right-in, left-out transition.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Context;
import android.content.Intent;

import com.selderia.makeup.R;
import com.selderia.makeup.receiver.AllPictureReceiver;

class PhotoAssetsFinishReceiver extends AllPictureReceiver {
    final MirrorPhotoAssetsActivity activity;

    PhotoAssetsFinishReceiver(MirrorPhotoAssetsActivity activity) {
        this.activity = activity;
    }

    @Override // com.selderia.makeup.receiver.AllPictureReceiver, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The base handling runs first, while the activity is still open.
        super.onReceive(context, intent);
        this.activity.finish();
        // overridePendingTransition has to follow finish to replace the default exit animation.
        this.activity.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
