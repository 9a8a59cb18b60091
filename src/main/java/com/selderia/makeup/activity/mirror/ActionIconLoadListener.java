package com.selderia.makeup.activity.mirror;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The activity button shows once its icon has loaded and stays hidden when the icon fails.
 */
class ActionIconLoadListener extends SimpleImageLoadingListener {
	final MirrorActivity activity;

	ActionIconLoadListener(MirrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.GONE);
	}
}
