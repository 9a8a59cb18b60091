/*
 * Ties the activity's shared loadingDialog to one image load: it is shown when the load starts and
 * dismissed when the load fails, completes or is cancelled, so each of those outcomes closes it.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载监听器，加载期间显示进度框
 */
class CloseEyePhotoLoadingListener implements ImageLoadingListener {

    private final MakeUpPhotoActivity activity;

    CloseEyePhotoLoadingListener(MakeUpPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingDialog.show();
    }

    /**
     * The URI, view and failure reason are not read; every end state is handled the same way.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingDialog.dismissLoading();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.loadingDialog.dismissLoading();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadingDialog.dismissLoading();
    }
}
