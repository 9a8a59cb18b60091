package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.PhotoAssetsNavigator;

class SecretPickClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretPickClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the album with SecretActivity as the host.
		// A shot or a picked photo is cropped and then handed to MirrorShareActivity.
		new PhotoAssetsNavigator().onCaptured(activity, null, false, null);
	}
}
