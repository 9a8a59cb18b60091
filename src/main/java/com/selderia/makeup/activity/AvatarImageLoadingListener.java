/*
 * Ties an image load to the avatar screen. The progress bar shows while loading and hides on
 * failure, cancel or completion. A loaded bitmap is kept on the activity and shown in the avatar
 * view.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarImageLoadingListener implements ImageLoadingListener {

    final UpdataAvatarActivity activity;

    AvatarImageLoadingListener(UpdataAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bp) {

        // A null bitmap leaves the earlier bitmap and image in place; only the progress bar is
        // hidden.
        if (bp != null) {
            activity.bitmap = bp;
            activity.updataAvatar.setImageBitmap(bp);
        }

        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
