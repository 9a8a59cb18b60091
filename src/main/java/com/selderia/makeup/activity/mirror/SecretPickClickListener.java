package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.ImageActivityLauncher;

class SecretPickClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretPickClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the album with SecretActivity as the host.
		ImageActivityLauncher picker = new ImageActivityLauncher();
		picker.startMirrorPhotoAssets(activity);
	}
}
