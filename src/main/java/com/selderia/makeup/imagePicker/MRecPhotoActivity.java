/*
 * Takes a photo handed over through a static bitmap, filters it, detects face landmarks on it,
 * draws the landmarks and feature outlines over it, and lets the user upload it as an open-eye or
 * closed-eye portrait. onCreate takes the bitmap from pendingBitmap, onStart posts
 * processImageTask on handler after three seconds, and processImage builds a landmark string that
 * onDetectResult checks for head tilt and left/right balance before drawing lines. The OK and
 * re-identify buttons send the saved temp JPEG and the landmark string in a PortraitUploadRequest.
 * On success, SaveCallback has saveEntryAndExit store the returned URLs in the cached user info,
 * post an event, send broadcasts and finish.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.common.util.MessageUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.image.ApngDrawable;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.EyePortraitSavedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.studyshow.PortraitUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MathUtil;
import com.selderia.makeup.util.PointUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PathView;
import com.selderia.makeup.view.SmartFacePointView;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MRecPhotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Shown while an upload runs and dismissed by SaveCallback when the response arrives.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Set only when detection finds exactly one face; while null, uploadPortrait and showFaceMarks
	 * do nothing.
	 */
	private PortraitEntry portrait;
	/**
	 * One "x,y;" group per landmark, sent with the upload; for example, points (10.0,20.0) and
	 * (30.5,40.0) give "10.0,20.0;30.5,40.0;".
	 */
	private String landmarkStr;
	/**
	 * Read from the "isOpenEye" extra; it picks which pair of user info fields saveEntryAndExit
	 * fills and is passed to the upload request.
	 */
	private boolean openEye = true; // 是否为睁眼照

	private ImageView photoView;
	/**
	 * Taken from pendingBitmap in onCreate and recycled in onDestroy; its width is the divisor
	 * that scales landmark coordinates to the screen.
	 */
	Bitmap photoBitmap;

	private String cancelText;
	private TextView finishText, faceInfoView1, faceInfoView2;
	private Button cancelButton, okButton, reIdentifyButton;
	private ImageView loadingView;
	private ViewGroup stageLayout;

	/**
	 * From the "isFromAlbum" extra; when true, closing also sends the exit broadcast.
	 */
	private boolean fromAlbum = false;

	/**
	 * Set by onDetectResult; while false, onStart shows the loading animation.
	 */
	private boolean detectionDone;

	/**
	 * Static handoff slot; onCreate clears it after reading, so each bitmap is picked up once.
	 */
	static Bitmap pendingBitmap;

	private SmartFacePointView facePointView;

	Handler handler = new ProcessImageHandler(MRecPhotoActivity.this);
	Runnable processImageTask = new ProcessImageStartTask(MRecPhotoActivity.this);

	private WeakReference<NetResponse> requestRef;

	/**
	 * processImage writes the filtered bitmap here and uploadPortrait sends this same file, so the
	 * upload carries the processed image.
	 */
	private String tempImagePath = BitmapUtil.mSDCardImagePath + "makeupTemp.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_photo);

		PushAgent.getInstance(this).onAppStart();

		// Initialised here, before processImage calls FaceDetector.detect.
		FaceDetector.init(this);
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		cancelText = getIntent().getStringExtra("textWords");
		fromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);

		openEye = getIntent().getBooleanExtra("isOpenEye", true);

		finishText = (TextView) findViewById(R.id.img_finish);
		loadingView = (ImageView) findViewById(R.id.loading_apng);
		stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
		faceInfoView1 = (TextView) findViewById(R.id.face_detail_info1);
		faceInfoView2 = (TextView) findViewById(R.id.face_detail_info2);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		// The button keeps its layout label unless the caller passed a non-empty "textWords"
		// extra.
		if (cancelText != null && !TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		okButton = (Button) findViewById(R.id.btn_OK);
		reIdentifyButton = (Button) findViewById(R.id.btn_reIdentification);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		finishText.setOnClickListener(this);
		reIdentifyButton.setOnClickListener(this);

        facePointView = new SmartFacePointView(this);

        // The stage is made a square of screen width, and the point overlay is fixed to the same
        // size, so photo and points share one coordinate space.
        int size = MessageUtil.getScreenSize(this).x;
        ViewGroup.LayoutParams params = stageLayout.getLayoutParams();
        params.height = size;
        params.width = size;
        stageLayout.setLayoutParams(params);

        facePointView.setFixedSize(size, size);

        photoView = new ImageView(this);
        photoBitmap = pendingBitmap;
        pendingBitmap = null;
        // Without a handed-over bitmap, the activity returns result code 11, the same code the
        // cancel button returns.
        if (photoBitmap == null){
        	PrintUtil.showTextToast(this, getResources().getString(R.string.error_load_data));
        	setResult(11);
        	finish();
        }

        photoView.setImageBitmap(photoBitmap);

        stageLayout.addView(photoView);
        // The overlay is added after the photo and brought to the front, so the landmark points
        // draw on top of the image.
        stageLayout.addView(facePointView);
        stageLayout.bringChildToFront(facePointView);
	}

	/**
	 * Each send method broadcasts a bare intent with only an action string; the finish button
	 * sends one or two of them, and saveEntryAndExit sends all five.
	 */
	private void sendExitBroadcast() {

		final Intent intent = new Intent("com.android.intent.action.EXIT_PICTURE");
		sendBroadcast(intent);
	}

	private void sendFinishBroadcast() {

		final Intent intent = new Intent("com.android.intent.action.MCANERA_FINISH_ACTION");
		sendBroadcast(intent);

	}

	private void sendPhotoBroadcast() {

		final Intent intent = new Intent("com.android.intent.action.MAKEUP_PHOTO_ACTION");
		sendBroadcast(intent);
	}

	private void sendDetailBroadcast() {

		final Intent intent = new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION");
		sendBroadcast(intent);
	}

	private void sendTailorBroadcast() {

		final Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		sendBroadcast(intent);
	}

	/**
	 * On each start before detection has finished, the loading image is sized to a screen-wide
	 * square centred in its parent and made visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (!detectionDone) {
			int screenWidth = DeviceUtil.getScreenWidthInPx(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)loadingView.getLayoutParams();
			lp.height = screenWidth;
			lp.width = screenWidth;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingView.setLayoutParams(lp);
			ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", loadingView, new ImageLoaderHelper.DisplayOptions(200, true));
			loadingView.setVisibility(View.VISIBLE);
		}
		// Posted on every start, whether or not detectionDone is already set.
		handler.postDelayed(processImageTask, 3 * 1000);
	}

	/**
	 * Scale maps bitmap pixels to screen pixels; for example, a 1080 px screen and a 720 px wide
	 * bitmap give 1.5.
	 */
	private void showFaceMarks() {
		if (portrait != null) {
			float scale = DeviceUtil.doGetScreenWidth(this) * 1.0f / photoBitmap.getWidth();
			facePointView.setFacePoints(portrait.dlibMark, scale);
		}
	}

	/**
	 * OK and cancel are disabled while this runs; onDetectResult re-enables cancel and, on
	 * success, OK.
	 */
	void processImage(Bitmap bitmap) {

		okButton.setClickable(false);
		cancelButton.setClickable(false);
		cancelButton.setTextColor(getResources().getColor(R.color.lightGray));

		// Runs the beauty filter with fixed arguments before the image is saved and detected.
		MeiyanFilter.beautify(bitmap, 0, 1,0.2f, 1f, false);

		if (bitmap == null || tempImagePath == null) {
			return;
		}

		// The saved file is what uploadPortrait later sends.
		BitmapUtil.doSaveBitmap(bitmap, tempImagePath);

		FaceDetector.detect(bitmap); // FaceInfo 初始化, 用来读人脸landmark信息

		PortraitEntry portrait = new PortraitEntry();
		landmarkStr = "";
		// Only face index 0 is read; the landmark string is rebuilt from scratch on every run.
		ArrayList<PointF> pointList = FaceInfo.getFacePoints(0);
		for (int i = 0; i < pointList.size(); i++) {
			landmarkStr = landmarkStr + pointList.get(i).x + "," + pointList.get(i).y + ";";
		}
		portrait.dlibMark = landmarkStr;
		// Exactly one face counts as success; zero or several faces take the failure branch in
		// onDetectResult.
		boolean faceQualified = FaceInfo.getFaceCount() == 1;
		onDetectResult(portrait, pointList, faceQualified);
	}

	/**
	 * Each mark string is parsed into screen-scaled points, turned into a Path, and added as a 1
	 * px white stroked PathView above the photo and overlay; afterwards the loading image is
	 * hidden.
	 */
	private void drawFeatureLines(String[] marks) {

		float scale = DeviceUtil.doGetScreenWidth(this) * 1.0f / photoBitmap.getWidth();

		if (marks != null) {
			for (String mark : marks) {

				List<PointF> points = parsePoints(mark, 0, 0, scale);
				if (ListUtil.size((Collection<?>) points) <= 1)
					return;

				Path path = PathUtil.toPath(points);
				Rect pathFEdges = PathUtil.computeBounds(path, 1);
				PathView pv = new PathView(this);
				pv.setPath(path, pathFEdges);
				Paint paint = pv.getPaint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setColor(Color.parseColor("#FFFFFFFF"));
				stageLayout.addView(pv);
				pv.bringToFront();

			}
		}

		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Returns null when the string yields no points; otherwise each point is shifted by the offset
	 * and then multiplied by scale, so (100,50) with zero offsets and scale 1.5 becomes (150,75).
	 */
	public List<PointF> parsePoints(String markPoints, float offsetX, float offsetY, float scale) {
		List<PointF> points = PathUtil.toPointList(markPoints);
		if (ListUtil.isEmpty((Collection<?>) points)) {
			return null;
		} else {
			List<PointF> result = new ArrayList<PointF>(points.size());
			for (PointF p : points) {
				result.add(new PointF((p.x - 0 + offsetX) * scale, (p.y - 0 + offsetY) * scale));
			}
			return result;
		}
	}

	/**
	 * Treats realAngle as radians and converts it to degrees; anything beyond ±8° is too large, so
	 * 0.15 rad (about 8.6°) fails and 0.1 rad (about 5.7°) passes.
	 */
	private boolean isTiltTooLarge(double realAngle) {

		return ((realAngle * 180 / 3.1415926) > 8) || ((realAngle * 180 / 3.1415926) < -8);
	}

	/**
	 * Compares the larger distance to the smaller; a ratio above 1.3 is unbalanced, so 130 vs 100
	 * passes and 140 vs 100 fails. With double division, a zero on one side gives Infinity
	 * (unbalanced), and both zero give NaN (balanced).
	 */
	private boolean isAspectUnbalanced(double leftFaceAxis, double rightFaceAxis) {

		boolean isUnbalanced = true;

		if (leftFaceAxis > rightFaceAxis) {
			isUnbalanced = (leftFaceAxis / rightFaceAxis) > 1.3;

		} else {
			isUnbalanced = (rightFaceAxis / leftFaceAxis) > 1.3;
		}

		return isUnbalanced;
	}

	/**
	 * Stops the loading animation and marks detection done. On success it stores the portrait,
	 * shows the points, enables OK, and greys re-identify. It then checks the tilt between points
	 * 71 and 74 and the distances from points 0 and 32 to point 71, shows zero to two warnings,
	 * and draws the feature lines. The fixed indices need enough points; PointUtil ranges here
	 * reach index 105.
	 */
	@SuppressWarnings("deprecation")
	protected void onDetectResult(PortraitEntry portrait, ArrayList<PointF> pointList, Boolean result) {
		ApngDrawable apngController = ApngDrawable.getFromView(loadingView);
		if (apngController != null) {
			apngController.stop();
		}
		detectionDone = true;
		if (result) {
			this.portrait = portrait;
			showFaceMarks();
			okButton.setClickable(true);
			reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));

			double nAngle = MathUtil.gps2d(pointList.get(71).x, pointList.get(71).y, pointList.get(74).x, pointList.get(74).y);

			double leftFaceAxis = MathUtil.OuShiJuLi(pointList.get(0), pointList.get(71));

			double rightFaceAxis = MathUtil.OuShiJuLi(pointList.get(32), pointList.get(71));

			// The warnings only inform; OK stays enabled whichever of these branches runs.
			if (isTiltTooLarge(nAngle) && isAspectUnbalanced(leftFaceAxis, rightFaceAxis)) {

				faceInfoView1.setVisibility(View.VISIBLE);
				faceInfoView1.setText(getResources().getString(R.string.phone_error_one));
				faceInfoView2.setVisibility(View.VISIBLE);
				faceInfoView2.setText(getResources().getString(R.string.phone_error_two));
			} else if (isTiltTooLarge(nAngle)) {

				faceInfoView1.setVisibility(View.VISIBLE);
				faceInfoView2.setVisibility(View.GONE);
				faceInfoView1.setText(getResources().getString(R.string.phone_error_one));
			} else if (isAspectUnbalanced(leftFaceAxis, rightFaceAxis)) {

				faceInfoView1.setVisibility(View.GONE);
				faceInfoView2.setVisibility(View.VISIBLE);
				faceInfoView2.setText(getResources().getString(R.string.phone_error_two));
			} else {
				faceInfoView1.setVisibility(View.GONE);
				faceInfoView2.setVisibility(View.GONE);
			}

			// 处理pointList数据去画线
			String[] lineStrs = new String[9];

			String nEyeAngleStr = PointUtil.getPointXYStr(pointList, 0, 32, true) + ";"+ PointUtil.getPointXYStr(pointList, 0, 32, false);
			lineStrs[0] = nEyeAngleStr;

			String eyeBrowRightStr = PointUtil.getPointXYStr(pointList, 33, 41, true) + ";" + PointUtil.getOneXYStr(pointList, 33);
			lineStrs[1] = eyeBrowRightStr;

			String eyeLeftUpStr = PointUtil.getPointXYStr(pointList, 42, 46, false) +";" + PointUtil.getPointXYStr(pointList, 46, 50, false);
			lineStrs[2] = eyeLeftUpStr;

			String eyeLeftDownStr = PointUtil.getPointXYStr(pointList, 76, 84, true) +";"+ PointUtil.getPointXYStr(pointList, 76, 84, false);
			lineStrs[3] = eyeLeftDownStr;

			String eyeRightDownStr = PointUtil.getPointXYStr(pointList, 71, 74, true) + ";" + PointUtil.getPointXYStr(pointList, 71, 74, false);
			lineStrs[4] = eyeRightDownStr;

			String noseStr =  PointUtil.getPointXYStr(pointList, 51, 58, true) + ";" +  PointUtil.getOneXYStr(pointList, 51);
			lineStrs[5] = noseStr;

			String mouseStr = PointUtil.getPointXYStr(pointList, 61, 65, false) + ";" + PointUtil.getPointXYStr(pointList, 65, 68, false);
			lineStrs[6] = mouseStr;

			String mouseInlineStr = PointUtil.getPointXYStr(pointList, 86, 92, true) + ";" + PointUtil.getPointXYStr(pointList, 98, 102, false);
			lineStrs[7] = mouseInlineStr;

			String mouseIncircleStr = PointUtil.getOneXYStr(pointList, 86) +";" + PointUtil.getPointXYStr(pointList, 92, 97, false) +";" + PointUtil.getPointXYStr(pointList, 102, 105, true) +";" + PointUtil.getOneXYStr(pointList, 98);
			lineStrs[8] = mouseIncircleStr;

			drawFeatureLines(lineStrs);
		} else {
			loadingView.setVisibility(View.GONE);
			reIdentifyButton.setTextColor(getResources().getColor(R.color.white));
			PrintUtil.showTextToast(this, "人脸识别错误");
		}
		// Cancel is re-enabled in both branches.
		cancelButton.setClickable(true);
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

	@Override
	protected void onDestroy() {
		// pendingBitmap was cleared in onCreate, so recycling here leaves no static reference to a
		// recycled bitmap.
		if (photoBitmap != null) {
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
			}
			photoBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Finish closes with RESULT_CANCELED after the finish broadcast (plus the exit broadcast when
	 * from the album), cancel returns 11, and OK and re-identify both start an upload.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_finish:
				if (fromAlbum) {
					sendExitBroadcast();
					sendFinishBroadcast();
				} else {
					sendFinishBroadcast();
				}
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.allpicture_bottom_in, R.anim.allpicture_bottom_out);
				break;
			case R.id.btn_cancel:
				setResult(11);
				finish();
				overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
				break;
			case R.id.btn_OK:
			case R.id.btn_reIdentification:
				uploadPortrait();
				break;
		}
	}

	/**
	 * Returns silently without a detected portrait or a stored user ID. OK stays disabled until
	 * SaveCallback re-enables it on failure or saveEntryAndExit does on success.
	 */
	private void uploadPortrait() {
		if (portrait == null) {
			return;
		}
		String userId = ShareSaveUtil.doGetUserID(this);
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		okButton.setClickable(false);
		reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
		loadingDialog.show();
		File file = new File(tempImagePath);
		PortraitUploadRequest request = new PortraitUploadRequest(openEye, file, landmarkStr, userId);
		NetworkManager.getInstance(this).sendRequest(request, new SaveCallback(this));
	}

	/**
	 * Reads the cached user info under fixed keys and writes the returned url and iconUrl into the
	 * open-eye or closed-eye fields, per openEye. It then writes the info back, posts
	 * EyePortraitSavedEvent, sends all five broadcasts and finishes with RESULT_OK. It returns
	 * early, without finishing, when the user info or the entry is null.
	 */
	private void saveEntryAndExit(PortraitEntry entry) {
		UserInfoEntry userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		if(null == userInfo) {
			return;
		}
		if(null == entry) {
			return;
		}
		if(openEye) {
			userInfo.openEyePortrait = entry.url;
			userInfo.openEyeIcon = entry.iconUrl;
		}else {
			userInfo.closeEyePortrait = entry.url;
			userInfo.closeEyeIcon = entry.iconUrl;
		}
		KVDao.doSetValue("USERINFOENTITY", userInfo, "KVDAOID");
		okButton.setClickable(true);

		EventBus.getDefault().post(new EyePortraitSavedEvent());

		sendFinishBroadcast();
		sendPhotoBroadcast();
		sendDetailBroadcast();
		sendExitBroadcast();
		sendTailorBroadcast();
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}

	/**
	 * Holds the activity through a weak reference, so a response that arrives after the activity
	 * has been collected is dropped.
	 */
	private class SaveCallback implements ResponseListener {

		WeakReference<MRecPhotoActivity> activityRef;

		public SaveCallback(MRecPhotoActivity activity) {
			activityRef = new WeakReference<MRecPhotoActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object isSuccess, NetError error) {
			// isSuccess carries the success flag as a Boolean.
			handleResult(response, (Boolean) isSuccess, error);
		}

		/**
		 * The dialog is dismissed before the branch. Success shows a gold toast when the returned
		 * entry carries integral, and a plain toast otherwise, then saves and exits. Failure
		 * re-enables OK, whitens the re-identify text and asks the user to retry.
		 */
		public void handleResult(NetResponse response, Boolean success, NetError error) {
			MRecPhotoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			loadingDialog.dismiss();
			PortraitEntry portrait = (PortraitEntry) response.getResult();
			if (success) {
				if(null != portrait.integral) {
					PrintUtil.doShowGoldToast(activity, portrait.integral);
				}else {
					PrintUtil.showTextToast(activity, "保存成功");
				}
				activity.saveEntryAndExit(portrait);
			} else {
				activity.okButton.setClickable(true);
				activity.reIdentifyButton.setTextColor(activity.getResources().getColor(R.color.white));
				PrintUtil.showTextToast(activity, "保存失败，请重试");
			}

		}
	}

}
