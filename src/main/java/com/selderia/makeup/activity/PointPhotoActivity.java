/*
 * Uploads a photo taken or picked earlier and shows the face landmarks returned for it. The image
 * path, photo source and open-eye flag come from the launching intent. The photo and a landmark
 * overlay are stacked in a square stage as wide as the screen, and the upload starts at once. An
 * animated loading image stays up until the response arrives. On success the landmarks are scaled
 * onto the overlay and up to two description lines are shown; on failure the re-identify button
 * becomes active and can repeat the upload. hasResult and portraitEntry together track whether an
 * upload is pending, has failed or has succeeded.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.NetworkChecker;
import com.selderia.makeup.R;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.image.ApngDrawable;
import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.user.PortraitUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.SmartFacePointView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;

public class PointPhotoActivity extends Activity implements View.OnClickListener {

	private ImageView photoImage;
	private SmartFacePointView pointView;
	private ViewGroup stageLayout;
	private ImageView loadingImage;
	private Button okButton;
	private Button cancelButton;
	private Button reIdentifyButton;
	private TextView infoText1;
	private TextView infoText2;
	private View finishButton;
	final WeakReference<PointPhotoActivity> selfRef = new WeakReference<>(this);
	/**
	 * Weak reference to the handle returned by sendRequest; onDestroy cancels the request through
	 * it if the handle is still reachable.
	 */
	private WeakReference<NetResponse> uploadRequestRef;
	private Bitmap photoBitmap;
	/**
	 * False while an upload is in flight; onStart shows the loading image only in that state, and
	 * re-identify acts only when it is true.
	 */
	private boolean hasResult;
	private boolean isOpenEye = true;
	private PortraitEntry portraitEntry;
	private boolean isFromAlbum = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_photo);
		PushAgent.getInstance(this).onAppStart();


		isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
		String imagePath = getIntent().getStringExtra("imagePath");
		// The intent must carry imagePath, because a null path makes the File constructor throw.
		File imageFile = new File(imagePath);
		isOpenEye = getIntent().getBooleanExtra("isOpenEye", true);
		finishButton = findViewById(R.id.img_finish);
		loadingImage = (ImageView) findViewById(R.id.loading_apng);
		stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
		infoText1 = (TextView) findViewById(R.id.face_detail_info1);
		infoText2 = (TextView) findViewById(R.id.face_detail_info2);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		// The cancel label depends on where the photo came from: 重选 for the album flow and 重拍 for
		// the camera flow.
		if (isFromAlbum) {
			cancelButton.setText("重选");
		} else {
			cancelButton.setText("重拍");
		}
		okButton = (Button) findViewById(R.id.btn_OK);
		reIdentifyButton = (Button) findViewById(R.id.btn_reIdentification);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		reIdentifyButton.setOnClickListener(this);
		pointView = new SmartFacePointView(this);
		// The stage is made square and as wide as the screen, for example 1080 x 1080 px, and the
		// overlay is fixed to the same size so its coordinates match the stage.
		int screenWidth = NetworkChecker.getScreenSize(this).x;
		ViewGroup.LayoutParams params = stageLayout.getLayoutParams();
		params.height = screenWidth;
		params.width = screenWidth;
		stageLayout.setLayoutParams(params);
		pointView.setFixedSize(screenWidth, screenWidth);
		photoImage = new ImageView(this);
		photoBitmap = BitmapUtil.doGetBitmap(imagePath);
		photoImage.setImageBitmap(photoBitmap);
		// The photo is added before the overlay and the overlay is brought to front, so the
		// landmarks draw on top of the photo.
		stageLayout.addView(photoImage);
		stageLayout.addView(pointView);
		stageLayout.bringChildToFront(pointView);
		uploadPhoto(imageFile);
	}

	private void sendExitPictureBroadcast() {
		Intent intent = new Intent("com.android.intent.action.EXIT_PICTURE");
		this.sendBroadcast(intent);
	}

	private void sendCameraFinishBroadcast() {
		Intent intent = new Intent("com.android.intent.action.MCANERA_FINISH_ACTION");
		this.sendBroadcast(intent);
	}
	private void sendMakeupPhotoBroadcast() {
		Intent intent = new Intent("com.android.intent.action.MAKEUP_PHOTO_ACTION");
		this.sendBroadcast(intent);
	}
	private void sendMakeupDetailBroadcast() {
		Intent intent = new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION");
		this.sendBroadcast(intent);
	}
	private void sendPersonalTailorBroadcast() {
		Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		this.sendBroadcast(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user returns to the activity; the loading image is restarted
		// only while no result has arrived.
		if (!hasResult) {
			int screenWidth = DeviceUtil.getScreenWidthInPx(this);

			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) loadingImage
					.getLayoutParams();
			params.height = screenWidth;
			params.width = screenWidth;
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingImage.setLayoutParams(params);
			ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", loadingImage,
					new ImageLoaderHelper.DisplayOptions(200, true));
			loadingImage.setVisibility(View.VISIBLE);
		}
	}

	private void applyFaceMark() {
		if (portraitEntry != null) {
			// Scales from bitmap pixels to screen pixels by width: a 720 px wide bitmap on a 1080
			// px screen gives 1.5, which is applied to the landmark points.
			float ratio =DeviceUtil.doGetScreenWidth(PointPhotoActivity.this)*1.0F / photoBitmap.getWidth();
			pointView.setFacePoints(portraitEntry.dlibMark, ratio);
		}
	}

	private void uploadPhoto(File imageFile) {
		// Confirm and cancel are disabled during the upload; handleUploadResult re-enables cancel
		// on either outcome and confirm only on success.
		okButton.setClickable(false);
		cancelButton.setClickable(false);
		cancelButton.setTextColor(getResources().getColor(R.color.lightGray));
		PortraitUploadRequest request = new PortraitUploadRequest(isOpenEye,
				imageFile);
		NetResponse requestHandle = NetworkManager.getInstance(this)
				.sendRequest(request, new UploadResultCallback(this));
		// Replaces any earlier handle, so after a retry only the latest request can be cancelled.
		uploadRequestRef = new WeakReference<>(requestHandle);
	}

	private static class UploadResultCallback implements ResponseListener {
		
		WeakReference<PointPhotoActivity> activityRef;
		
		public UploadResultCallback(final PointPhotoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public void handleResult(final NetResponse response, final Boolean ok, final NetError error) {
			PointPhotoActivity activity = activityRef.get();
			if (activity != null) {
				// The result is applied only while the activity still exists.
				activity.handleUploadResult(response, ok, error);
			}
		}

		@Override
		public void onResponse(NetResponse response, Object okObj, NetError error) {
			handleResult(response, (Boolean)okObj, error);
		}
	}

	protected void handleUploadResult(NetResponse response, Boolean ok, NetError error) {
		// Stops the animation, if the loading view holds one, before hiding it.
		ApngDrawable animator = ApngDrawable.getFromView(loadingImage);
		if (animator != null) {
			animator.stop();
		}
		loadingImage.setVisibility(View.GONE);
		hasResult = true;
		if (ok) {
			PortraitEntry portraitEntry = (PortraitEntry) response.getResult();
			this.portraitEntry = portraitEntry;
			applyFaceMark();
			okButton.setClickable(true);
			reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
			// Shows one or two description lines; any other count, including zero, hides both
			// lines.
			if (portraitEntry.landmarkDesc.length == 1) {
				infoText1.setVisibility(View.VISIBLE);
				infoText1.setText(portraitEntry.landmarkDesc[0]);
			} else if (portraitEntry.landmarkDesc.length == 2) {
				infoText1.setVisibility(View.VISIBLE);
				infoText1.setText(portraitEntry.landmarkDesc[0]);
				infoText2.setVisibility(View.VISIBLE);
				infoText2.setText(portraitEntry.landmarkDesc[1]);
			}else {
				infoText1.setVisibility(View.GONE);
				infoText2.setVisibility(View.GONE);
			}

			okButton.setTextColor(getResources().getColor(R.color.white));
			// 显示获取积分的信息
			if (portraitEntry.integral != null) {

				// The points toast appears only when the response carries an integral value.
				PrintUtil.doShowGoldToast(this, portraitEntry.integral);
			}

		} else {
			// On failure portraitEntry keeps its earlier value, which is null for a first upload,
			// and that is what lets re-identify act.
			reIdentifyButton.setTextColor(getResources().getColor(R.color.white));
			PrintUtil.showErrorToast(this, error);
		}
		cancelButton.setClickable(true);
		cancelButton.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// uploadRequestRef is set in onCreate through uploadPhoto; the handle it points to may
		// already have been collected.
		NetResponse requestHandle = uploadRequestRef.get();
		if (requestHandle != null) {
			requestHandle.cancel();
		}
		// The bitmap is recycled at most once, then the field is cleared.
		if (photoBitmap != null) {
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
			}
			photoBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		case R.id.img_finish:
			finish();
			overridePendingTransition(R.anim.right_out_activity,
					R.anim.left_in_activity);
			break;
		case R.id.btn_OK:
			confirmPhoto();
			break;
		case R.id.btn_reIdentification:
			// Only a finished, failed upload can be retried.
			if (hasResult && portraitEntry == null) {
				// Reset before restarting, so onStart and a second tap treat the upload as pending
				// again.
				hasResult = false;
				reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
				ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", loadingImage,
						new ImageLoaderHelper.DisplayOptions(200, true));
				loadingImage.setVisibility(View.VISIBLE);
				// Reads the path from the intent again rather than keeping the File created in
				// onCreate.
				uploadPhoto(new File(getIntent().getStringExtra("imagePath")));
			}
			break;
		default:
			break;
		}
	}

	private void confirmPhoto() {
		// Acts only after a successful upload: it disables confirm and dims re-identify.
		if (portraitEntry != null) {
			okButton.setClickable(false);
			reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
			ShareSaveUtil.doGetUserID(PointPhotoActivity.this);
		}
	}

}
