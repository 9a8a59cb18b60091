/*
 * Shows a single local image whose file path arrives as the "imageUrl" extra, decoded with
 * BitmapFactory.decodeFile. A path that fails to decode leaves the ImageView empty. The cancel and
 * pick views are given this activity as click listener.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * 反馈图片查看器
 */
public class FeedBackPictureActivity extends Activity implements
		View.OnClickListener {

	private ImageView pictureView;
	private TextView cancelView;
	private TextView pickView;
	@SuppressWarnings("unused")
	private LinearLayout photoContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_picture_activity);
		initViews();
		setListeners();
	}

	private void setListeners() {
		cancelView.setOnClickListener(this);
		pickView.setOnClickListener(this);
	}

	private void initViews() {
		photoContainer = (LinearLayout) findViewById(R.id.myFeedBackPicture);
		cancelView = (TextView) findViewById(R.id.picture_feed_back_cancel);
		pickView = (TextView) findViewById(R.id.picture_feed_back_pick);
		pictureView = (ImageView) findViewById(R.id.feed_back_picture);
		String imageUrl = getIntent().getStringExtra("imageUrl");
		// finish() only schedules the close, so the method still runs the decode below.
		if (TextUtils.isEmpty(imageUrl)) {
			finish();
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if (null != bitmap) {
			pictureView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

}
