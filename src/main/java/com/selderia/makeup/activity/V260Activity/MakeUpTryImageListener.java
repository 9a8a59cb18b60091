/*
 * Follows the loading of the photo shown in MakeUpTryActivity. On completion the stage image is
 * added to mStage and brought to the front, the bitmap is kept as originalBitmap, and
 * startMakeupLoad is called. On cancel or failure the loading dialog and the loading background
 * are hidden.
 */
package com.selderia.makeup.activity.V260Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MakeUpTryImageListener implements ImageLoadingListener {
	final MakeUpTryActivity tryActivity;

	MakeUpTryImageListener(MakeUpTryActivity paramMakeupTryActivity) {
		this.tryActivity = paramMakeupTryActivity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View paramView) {
		this.tryActivity.loadingDialog.dismissLoading();		
		this.tryActivity.loadingBg.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View paramView, Bitmap paramBitmap) {
		// This path leaves the loading dialog and background as they are and hands control to
		// startMakeupLoad.
		this.tryActivity.mStage.addView(tryActivity.stageImage);
		this.tryActivity.stageImage.bringToFront();	
		this.tryActivity.originalBitmap = paramBitmap;
		this.tryActivity.startMakeupLoad();	
	}

	@Override
	public void onLoadingFailed(String imageUri, View paramView, FailReason paramFailReason) {
		this.tryActivity.loadingDialog.dismissLoading();	
		this.tryActivity.loadingBg.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View paramView) {
	}
}
