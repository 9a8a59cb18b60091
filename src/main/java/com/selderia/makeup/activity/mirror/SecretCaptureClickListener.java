package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.CaptureNavigator;

class SecretCaptureClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretCaptureClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the camera with SecretActivity as the host.
		// A shot or a picked photo is cropped and then handed to MirrorShareActivity.
		new CaptureNavigator().onCaptured(activity, null, false, null);
	}
}
