package com.selderia.makeup.activity.dinosaur;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selderia.makeup.R;

/**
 * A tapped thumbnail is the chosen photo: its path goes back to the opening screen as
 * "imagePath" and the album closes.
 */
class PhotoClickListener implements View.OnClickListener {
	final PhotoAssetsActivity.GridAdapter adapter;
	final String path;

	PhotoClickListener(PhotoAssetsActivity.GridAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		PhotoAssetsActivity activity = adapter.activity;
		Intent data = new Intent();
		data.putExtra("imagePath", path);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		activity.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
	}
}
