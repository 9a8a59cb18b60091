/*
 * Drives loading of the course image: a loading dialog is shown on start and dismissed on
 * completion, failure or cancellation, with a toast only on failure. On completion the bitmap is
 * compressed with BitmapCompressor, given rounded corners and shown, and a
 * MakeUpGlobalLayoutListener is registered so the overlay is set up after the next layout pass.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selderia.makeup.camera.BitmapCompressor;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MakeUpImageLoadingListener implements ImageLoadingListener {
    final MakeUpActivity activity;

    MakeUpImageLoadingListener(MakeUpActivity makeUpActivity) {
        this.activity = makeUpActivity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        this.activity.loadingDialog.show();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // The isShowing check keeps the dismiss and the failure toast from running when the dialog
        // is already gone.
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
            PrintUtil.toast(this.activity.context, "加载失败");
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Bitmap compressed = BitmapCompressor.compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 800, 800);
        // A null compression result leaves the image view as it was, but the scale and overlay
        // setup below still use the original bitmap.
        if (compressed != null) {
            this.activity.courseInfoImage.setImageBitmap(BitmapUtil.doGetCornerBitmap(compressed));
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.activity.courseInfoImage.getLayoutParams();
        // Usable width is the screen width minus twice topMargin, divided by the original bitmap's
        // width; for example 1080 wide, topMargin 20 and a 520 wide bitmap give (1080 - 40) / 520
        // = 2.0.
        float scale = (this.activity.screenWidth - marginLayoutParams.topMargin * 2.0f) / bitmap.getWidth();
        ViewTreeObserver viewTreeObserver = this.activity.courseInfoImage.getViewTreeObserver();
        // The listener keeps this scale and the same params object, and reads the image's Y and
        // height only once layout has run.
        MakeUpGlobalLayoutListener layoutListener = new MakeUpGlobalLayoutListener(this, scale, marginLayoutParams);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        this.activity.courseInfoView.postInvalidate();
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
        }
    }
}
