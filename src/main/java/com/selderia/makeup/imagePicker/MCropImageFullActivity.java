/*
 * Shows the bitmap handed over through the static pendingBitmap on a full-screen crop page, and
 * passes it on through the serializable CaptureResultHandler callbacks taken from the launching
 * intent. onCreate takes the bitmap, or finishes with result 11 when none was set. onResume draws
 * it into the crop-line view, and onDestroy recycles it. The CropViews holder is dropped in
 * onPause and rebuilt by initViews on the next resume, so click listeners are attached again each
 * time. Each way out sets a result code for the caller: 11 for back or cancel, and child results
 * are mapped in onActivityResult.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LocationPointPhotoActivity;
import com.selderia.makeup.camera.BitmapCompressor;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.FileUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class MCropImageFullActivity extends Activity implements
		View.OnClickListener {
	protected CropViews views;
	public TextView titleView;
	private boolean fromAlbum = false;
	public boolean enabled = true;
	/**
	 * Second handle on the same bitmap, read only by onDestroy to recycle it.
	 */
	private WeakReference<Bitmap> bitmapRef;
	private Bitmap bitmap;
	/**
	 * Set by the launching code before this activity starts; onCreate copies it and then clears
	 * it, so the static field no longer holds the bitmap after the hand-off.
	 */
	static Bitmap pendingBitmap;
	private CaptureResultHandler cropListener;
	private CaptureResultHandler albumListener;
	private boolean openEye;
	private String hintWords;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_picture_crop_full);
		DataUtil.getInstance().doStatistic(MCropImageFullActivity.this,
				"Event_Mirror_Masked_Selected_Pageview_ID", null);
		initViews();
		findViewById(R.id.back_img_cancel).setOnClickListener(this);

		Intent intent = getIntent();
		openEye = intent.getBooleanExtra("isOpenEye", true);
		hintWords = intent.getStringExtra("words");
		cropListener = (CaptureResultHandler) getIntent().getSerializableExtra(
				"cropConListener");
		albumListener = (CaptureResultHandler) getIntent().getSerializableExtra(
				"clickAlbumListener");
		bitmap = pendingBitmap;
		pendingBitmap = null;
		// With no bitmap there is nothing to show, so the caller gets result 11, the same code as
		// a cancel.
		if (bitmap == null) {
			this.setResult(11);
			finish();
		} else {
			bitmapRef = new WeakReference<Bitmap>(bitmap);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Maps the child's result onto this page's own result before closing: cancelled and OK
		// both become 0, 11 passes through, and 7 becomes 17; any other code leaves this page
		// open.
		if (resultCode == RESULT_CANCELED) {
			this.setResult(0);
			finish();
		} else if (Activity.RESULT_OK == resultCode) {
			this.setResult(0);
			finish();
		}
		else if (11 == resultCode) {
			this.setResult(11);
			finish();
		} else if (7 == resultCode) {
			this.setResult(17);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the shown bitmap's pixels when the page is destroyed; clearing bitmapRef makes any
		// later call skip this block.
		if (bitmapRef != null) {
			Bitmap bitmap = bitmapRef.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmapRef = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// views is null after every onPause, so it is rebuilt here before the bitmap is drawn; on
		// first start onCreate has already built it, and this call does nothing.
		initViews();
		views.cropLine.setImageBitmap(bitmap);
	}

	protected void initViews() {
		// Builds the holder only when it was cleared, finding each view and attaching this
		// activity as its click listener.
		if (views == null) {
			views = new CropViews();
			views.cropLine = (ImageView) findViewById(R.id.myCropLine);
			views.imageView = (ImageView) findViewById(R.id.image_pic);
			views.imageView.setOnClickListener(this);
			views.cancelView = (ImageView) findViewById(R.id.picture_crop_cancel);
			views.cancelView.setOnClickListener(this);
			views.pickView = (ImageView) findViewById(R.id.picture_crop_pick);
			views.pickView.setOnClickListener(this);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		views = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Decodes the image two ways and prefers the second: a file decode sampled by
	 * computeSampleSize with -1 and 16384, then a stream decode sampled for 1080 times the screen
	 * height and passed through BitmapCompressor with bounds 1080 and the screen height. If the
	 * second gives null, the first is returned; an exception while opening the streams gives null.
	 */
	protected Bitmap decodeBitmap(final String imagePath) {
		try {
			Uri originalUri = Uri.parse(imagePath);
			// Opened up front for the final decode, because the bounds pass below reads through
			// its own separate stream.
			InputStream is = this.getContentResolver().openInputStream(
					originalUri);
			BitmapFactory.Options tmpOpt = new BitmapFactory.Options();
			// Bounds-only decode fills outWidth and outHeight without allocating pixels; the
			// sample-size calculation needs these values.
			tmpOpt.inJustDecodeBounds = true;
			InputStream boundsIs = this.getContentResolver().openInputStream(
					originalUri);
			BitmapFactory.decodeStream(boundsIs, null, tmpOpt);
			if (null != boundsIs)
				boundsIs.close();
			tmpOpt.inSampleSize = BitmapUtil.computeSampleSize(tmpOpt, -1,
					16384);
			// real decode files
			tmpOpt.inJustDecodeBounds = false;
			Bitmap bitmapTemp = null;
			try {
				bitmapTemp = BitmapFactory.decodeFile(imagePath, tmpOpt);
			} catch (Exception e) {
			}
			try {
				WindowManager mWindowManager = this.getWindowManager();
				int mWidth = mWindowManager.getDefaultDisplay().getWidth();
				int mHeight = mWindowManager.getDefaultDisplay().getHeight();
				float PHOTONEW_HEIGTH_RATIO = mHeight / mWidth;

				Bitmap bitmap2 = null;
				tmpOpt.inSampleSize = BitmapUtil.computeSampleSize(tmpOpt, -1,
						1080 * mHeight);
				try {
					bitmap2 = BitmapCompressor.compress(
							BitmapFactory.decodeStream(is, null, tmpOpt),
							Bitmap.CompressFormat.JPEG, 1080, mHeight);
				} catch (Exception e) {
				}
				if (null != is)
					is.close();

				return bitmap2 == null ? bitmapTemp : bitmap2;
			} catch (Exception e) {
			}

			return bitmapTemp;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img_cancel:
			this.setResult(11);
			finish();
			overridePendingTransition(R.anim.right_out_activity,
					R.anim.left_in_activity);
			break;
		case R.id.picture_crop_cancel:
			this.setResult(11);
			finish();
			overridePendingTransition(R.anim.right_out_activity,
					R.anim.left_in_activity);
			break;
		case R.id.image_pic:
			if (albumListener != null) {
				// Each listener fires at most once and is cleared after use, so repeated taps do
				// nothing.
				albumListener.onCaptured(this, null, openEye, null);
				albumListener = null;
			}
			break;
		case R.id.picture_crop_pick:
			DataUtil.getInstance().doStatistic(MCropImageFullActivity.this,
					"Event_Mirror_Masked_Masked_ID", null);
			// 剪裁好的图片
			Bitmap bitmapPic = bitmap;
			if (cropListener != null) {
				cropListener.onCaptured(this, bitmapPic, openEye, hintWords);
				cropListener = null;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press ends the page with result 11 and the reverse slide animation, the same as
		// the cancel buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(11);
			finish();
			overridePendingTransition(R.anim.right_out_activity,
					R.anim.left_in_activity);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected int getTargetSize() {
		return 1080;
	}

	/**
	 * Scales the bitmap to fit getTargetSize on both sides as PNG, saves it through
	 * BitmapCompressor and returns the resolved file path; only the compressed copy is recycled,
	 * and the argument is left to the caller.
	 */
	protected String saveBitmap(final Bitmap bitmap) {
		int targetSize = getTargetSize();
		Bitmap newBitmap = BitmapCompressor.compress(bitmap,
				Bitmap.CompressFormat.PNG, targetSize, targetSize);
		String path = FileUtils.getRealFilePath(MCropImageFullActivity.this,
				BitmapCompressor.saveToFile(this, newBitmap));
		newBitmap.recycle();
		return path;
	}

	/**
	 * Hands the image path and the fromAlbum and openEye flags to LocationPointPhotoActivity,
	 * dismisses a showing progress dialog, and closes this page with the forward slide animation.
	 */
	protected void startLocationActivity(final String filePath) {
		Intent intent = new Intent(this, LocationPointPhotoActivity.class);
		intent.putExtra("imagePath", filePath);
		intent.putExtra("isFromAlbum", fromAlbum);
		intent.putExtra("isOpenEye", openEye);
		startActivity(intent);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		finish();
		overridePendingTransition(R.anim.right_in_activity,
				R.anim.left_out_activity);
	}

	/**
	 * Holds the four image views found by initViews; replaced with a new one after each pause.
	 */
	protected class CropViews {
		ImageView imageView;
		ImageView pickView;
		ImageView cancelView;
		ImageView cropLine;
	}
}
