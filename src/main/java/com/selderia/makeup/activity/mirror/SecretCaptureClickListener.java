package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.ImagePickerHelper;

class SecretCaptureClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretCaptureClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the camera with SecretActivity as the host.
		ImagePickerHelper picker = new ImagePickerHelper();
		picker.openCamera(activity);
	}
}
