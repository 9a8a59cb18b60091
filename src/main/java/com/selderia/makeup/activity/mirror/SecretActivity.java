/*
 * Shows a screen with three actions: closing, picking a photo from the album, and taking one with
 * the camera. Each action is handled by its own listener, which receives this activity.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.selderia.makeup.R;

public class SecretActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secret);
		context = this;
		findViewById(R.id.back_iv).setOnClickListener(new SecretCloseListener(this));
		findViewById(R.id.image_pic).setOnClickListener(new SecretPickClickListener(this));
		findViewById(R.id.capture_image_button).setOnClickListener(new SecretCaptureClickListener(this));
	}
}
