/*
 * Shows one image full screen in a zoomable view, loaded from a local file or from a URL,
 * depending on the launching intent. onCreate reads three extras; isLocalImg chooses the branch. A
 * local file is decoded at once into a bitmap that the activity owns and recycles in onDestroy. A
 * URL is handed to the image loader along with a FeedImgLoadingListener. Tapping the image goes to
 * FeedImgCloseClickListener.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.selderia.makeup.R;
import com.selderia.makeup.util.DataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * 大图页面
 * 
 */
public class FeedImgDetailActivity extends Activity {
	TouchImageView zoomImageView;
	CircleProgressBar progressBar;
	private boolean isLocalImg;
	private String imgPath;
	private String imgUrl;
	/**
	 * Set only on the local-file path; the URL path leaves it null, so the null check in onDestroy
	 * skips it.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_img_details);

		zoomImageView = (TouchImageView) findViewById(R.id.zoom_image_view);
		progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
		progressBar.setShowArrow(false);
		progressBar.setCircleBackgroundEnabled(false);
		isLocalImg = getIntent().getBooleanExtra("isLocalImg", false);
		imgPath = getIntent().getStringExtra("imgPath");
		imgUrl = getIntent().getStringExtra("imgUrl");

		// If the flag's matching extra is missing or empty, neither branch runs and the view stays
		// blank; the URL branch does not hide the progress bar here.
		if (isLocalImg && !TextUtils.isEmpty(imgPath)) {
			// decodeFile runs on the main thread and returns null if the file cannot be decoded.
			bitmap = BitmapFactory.decodeFile(imgPath);
			zoomImageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
		} else if (!isLocalImg && !TextUtils.isEmpty(imgUrl)) {
			// A transparent colour is shown while loading, for an empty URI and on failure, so no
			// placeholder graphic appears.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.color.transparent)
					.showImageForEmptyUri(R.color.transparent)
					.showImageOnFail(R.color.transparent).build();
			ImageLoader.getInstance().displayImage(imgUrl, zoomImageView,
					options, new FeedImgLoadingListener(this));
		}

		zoomImageView.setOnClickListener(new FeedImgCloseClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the locally decoded bitmap is recycled; images set by the loader are not touched
		// here.
		if (bitmap != null) {
			bitmap.recycle();
		}
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

}
