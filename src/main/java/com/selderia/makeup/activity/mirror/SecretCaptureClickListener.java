package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.ImageActivityLauncher;

class SecretCaptureClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretCaptureClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the camera with SecretActivity as the host.
		ImageActivityLauncher picker = new ImageActivityLauncher();
		picker.startCaptureFullActivity(activity);
	}
}
