package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.selderia.makeup.imagePicker.ImagePickerHelper;

class SecretPickClickListener implements View.OnClickListener{
	final SecretActivity activity;

	SecretPickClickListener(SecretActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the album with SecretActivity as the host.
		ImagePickerHelper picker = new ImagePickerHelper();
		picker.openAlbum(activity);
	}
}
