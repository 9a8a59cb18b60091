/*
 * Shows a photo from a fixed temporary path on a square stage as wide as the screen. Three seconds
 * after onStart it runs beautify and face detection on the photo, then draws landmark points and
 * white outlines over it. The processed bitmap is saved to tempImagePath and its landmarks to
 * facePointsStr, and uploadFaceImage sends both, but only after a successful detection has set
 * portraitEntry. Old users skip the upload and go straight to CustomiseBrandOneActivity; others go
 * there once the upload succeeds. Broadcasts and EventBus events tie this screen to the rest of
 * the capture flow, and ClosePointPhotoEvent closes it.
 */
package com.selderia.makeup.activity.V260Activity;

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
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.common.util.MessageUtil;
import com.selderia.common.graphics.PathUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.image.ApngDrawable;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.ClosePointPhotoEvent;
import com.selderia.makeup.event.PointPhotoSubmittedEvent;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.studyshow.PortraitUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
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
import java.util.List;

public class CustomisePointPhotoActivity extends Activity implements View.OnClickListener {
	private ViewGroup stageLayout;
	private ImageView photoImage;
	private ImageView loadingImage;

	private ImageView backImage;
	private LoadingDialog loadingDialog;
	private PortraitEntry portraitEntry;
	private SmartFacePointView facePointView;
	private Button okButton;
	private Button reIdentifyButton;
	private Button cancelButton;
		/**
		 * Landmark coordinates as "x,y;" pairs, rebuilt by each detectFace run and sent with the
		 * upload.
		 */
		private String facePointsStr;
	private boolean isOldUser;
	/**
	 * Read from the isOpenEye extra, default true, and passed unchanged to PortraitUploadRequest.
	 */
	private boolean openEyeEnabled = true;
	private File photoFile;
	String photoPath;
	/**
	 * Set by onFaceDetected whether or not a face was found, so onStart does not schedule
	 * detection again when the activity is restarted.
	 */
	private boolean detectionDone;
	/**
	 * Decoded from photoPath. This same object is beautified, saved and detected, its width sets
	 * the scale ratio, and it is recycled in onDestroy.
	 */
	Bitmap bitmap;
	/**
	 * Output file for the processed bitmap. It is the file that gets uploaded, not the original at
	 * photoPath.
	 */
	private String tempImagePath = BitmapUtil.mSDCardImagePath + "makeupTemp.jpg";
	private boolean fromAlbum = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customise_point_photo);
		PushAgent.getInstance(this).onAppStart();
		// Registration is needed for onEventMainThread(ClosePointPhotoEvent) and is undone in onDestroy.
		EventBus.getDefault().register(this);

		// The detector is initialised here. The first detect call comes no earlier than three
		// seconds after onStart.
		FaceDetector.init(CustomisePointPhotoActivity.this);
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		fromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
		isOldUser = getIntent().getBooleanExtra(ConstantUtil.isOldUser, false);

		photoPath = BitmapUtil.mSDCardImagePath + "takeTemp.jpg";
		if (TextUtils.isEmpty(photoPath)) {
			finish();
		}

		photoFile = new File(photoPath);
		openEyeEnabled = getIntent().getBooleanExtra("isOpenEye", true);

		backImage = (ImageView) findViewById(R.id.back_img_cancel);

		loadingImage = (ImageView) findViewById(R.id.loading_apng);

		stageLayout = (ViewGroup) findViewById(R.id.layout_stage);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		if (fromAlbum) {
			cancelButton.setText("重选");
		}else{
			cancelButton.setText("重拍");

		}
		okButton = (Button) findViewById(R.id.btn_OK);
		reIdentifyButton = (Button) findViewById(R.id.btn_reIdentification);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		reIdentifyButton.setOnClickListener(this);
		findViewById(R.id.back_img_cancel).setOnClickListener(this);

		facePointView = new SmartFacePointView(this);
		int screenWidth = MessageUtil.getScreenSize(CustomisePointPhotoActivity.this)
				.x;

		// The stage and the point overlay are both squares sized to the screen width.
		// showFacePoints and drawPaths compute their scale ratio against that width.
		ViewGroup.LayoutParams params = stageLayout.getLayoutParams();
		params.height = screenWidth;
		params.width = screenWidth;
		stageLayout.setLayoutParams(params);

		facePointView.setFixedSize(screenWidth, screenWidth);

		photoImage = new ImageView(this);

		bitmap = BitmapUtil.doGetBitmap(photoPath);
		if (bitmap == null) {
			PrintUtil.showTextToast(this, getResources().getString(R.string.error_load_data));
			finish();
		}
		photoImage.setImageBitmap(bitmap);
		// The photo is added before the overlay, so the points draw above it.
		stageLayout.addView(photoImage);
		stageLayout.addView(facePointView);

		stageLayout.bringChildToFront(facePointView);
	}

	/**
	 * Each of these helpers sends a broadcast that carries only its action string, with no extras.
	 */
	private void sendExitPictureBroadcast(){
		sendBroadcast(new Intent("com.android.intent.action.EXIT_PICTURE"));
	}

	private void sendMcaneraFinishBroadcast(){
		sendBroadcast(new Intent("com.android.intent.action.MCANERA_FINISH_ACTION"));
	}
	private void sendMakeupPhotoBroadcast(){
		sendBroadcast(new Intent("com.android.intent.action.MAKEUP_PHOTO_ACTION"));
	}
	private void sendMakeupDetailBroadcast(){
		sendBroadcast(new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION"));
	}
	private void sendPersonalTailorBroadcast(){
		sendBroadcast(new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION"));
	}

	/**
	 * Created while the activity is constructed on the main thread, so this Handler uses the main
	 * looper and delayedTask runs where detectFace can touch views.
	 */
	Handler handler = new PointPhotoHandler(CustomisePointPhotoActivity.this);
	Runnable delayedTask = new PointPhotoRunnable(this);

	static class PointPhotoHandler extends Handler {

		WeakReference<CustomisePointPhotoActivity> mActivity;

		PointPhotoHandler(CustomisePointPhotoActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {

		}

	}

	// 延时后对当前图片进行人脸识别
	static class PointPhotoRunnable implements Runnable {
		WeakReference<CustomisePointPhotoActivity> mActivity;

		PointPhotoRunnable(CustomisePointPhotoActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void run() {
			// The weak reference lets the activity be collected while the task waits; a collected
			// activity skips detection.
			CustomisePointPhotoActivity activity = mActivity.get();
			if(activity == null) return;
			activity.detectFace(activity.bitmap);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!detectionDone) {

			// The loading image is made a square as wide as the screen before the animated image
			// is loaded into it.
			int loadingImageSize = DeviceUtil.getScreenWidthInPx(this);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)loadingImage.getLayoutParams();
			layoutParams.height = loadingImageSize;
			layoutParams.width = loadingImageSize;
			loadingImage.setLayoutParams(layoutParams);
			ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", loadingImage, new ImageLoaderHelper.DisplayOptions(200, true));
			loadingImage.setVisibility(View.VISIBLE);

			// This is posted on onStart only until detection is done, and removed in onStop.
			// The loading image is shown only before the first detection.
			handler.postDelayed(delayedTask, 3000);
		}

	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(delayedTask);
		super.onStop();
	}

	//显示覆盖层与标记点
	private void showFacePoints() {

		if (portraitEntry != null) {

			// The ratio maps bitmap pixels onto the stage. A 720 px wide bitmap on a 1080 px
			// screen gives 1080 / 720 = 1.5.
			float viewDestWidth = DeviceUtil.doGetScreenWidth(this);
			float ration = 1 * viewDestWidth / bitmap.getWidth();
			facePointView.setFacePoints(portraitEntry.dlibMark, ration);
		}
	}

	/**
	 * 面部识别逻辑
	 * 1、美颜处理
	 * 2、保存图片先
	 * 3、识别人像检测
	 * 4、drawPaths
	 */
	void detectFace(Bitmap bitmap) {

		// Both buttons stay disabled until onFaceDetected runs. When no points come back, it is
		// called with success false, which re-enables cancel and hides the loading image.
		okButton.setClickable(false);
		cancelButton.setClickable(false);

		MeiyanFilter.beautify(bitmap, 0, 1, 0.2F, 1.0F, false);     //美颜参数



		if (bitmap == null || tempImagePath == null) {
			return;
		}
		// The processed bitmap is written to tempImagePath before detection, and uploadFaceImage
		// later sends that file.
		BitmapUtil.doSaveBitmap(bitmap,tempImagePath);
		FaceDetector.detect(bitmap);

		PortraitEntry entry = new PortraitEntry();
		// Reset on each run so a repeated detection does not append to the previous points.
		facePointsStr = "";
		ArrayList<PointF> facePoints = FaceInfo.getFacePoints(0);

		if (facePoints != null && facePoints.size() > 0) {
			for (int i = 0; i < facePoints.size(); i++) {
				// Two points (10.5, 20.0) and (11.0, 21.5) give "10.5,20.0;11.0,21.5;", with a
				// trailing semicolon.
				facePointsStr += facePoints.get(i).x + "," + facePoints.get
						(i).y + ";";
			}

			entry.dlibMark = facePointsStr;

			// Points are taken for face 0, but success also requires exactly one face in the
			// photo.
			onFaceDetected(entry, facePoints, FaceInfo.getFaceCount() == 1);
		} else {
			onFaceDetected(entry, facePoints, false);
		}

	}

	//画五官路径
	private void drawPaths(String[] strings) {
		float viewDestWidth = DeviceUtil.doGetScreenWidth(this);
		float ration = 1 * viewDestWidth / bitmap.getWidth();
		if (strings != null) {
			for (String str : strings) {
				List<PointF> points = null;
				points = scalePoints(str, 0, 0, ration);
				// A string that parses to fewer than two points ends the whole method. Later
				// outlines are then not drawn, and this call does not hide the loading image.
				if (ListUtil.size(points) <= 1) return;
				Path path = PathUtil.createPath(points);
				Rect rect = PathUtil.getBounds(path, 1f);
				PathView pathNew = new PathView(CustomisePointPhotoActivity.this);
				pathNew.setPath(path, rect);
				Paint paint = pathNew.getPaint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1f);
				int linecolor = Color.parseColor("#FFFFFFFF");
				paint.setColor(linecolor);
				stageLayout.addView(pathNew);
				pathNew.bringToFront();
			}
		}
		// On the success path this is where the loading image is hidden.
		loadingImage.setVisibility(View.GONE);
	}

	/**
	 * Parses a point string and returns each point shifted by the offsets and then scaled: (100,
	 * 40) with zero offsets and ratio 1.5 becomes (150, 60). Returns null, not an empty list, when
	 * no points are parsed.
	 */
	public List<PointF> scalePoints(String paths, float offsetX, float offsetY,
									float ratio) {
		List<PointF> points = PathUtil.parsePoints(paths);

		List<PointF> pointsNew = null;
		if (!ListUtil.isEmpty(points)) {
			pointsNew = new ArrayList<PointF>(points.size());
			for (PointF point : points) {
				pointsNew.add(new PointF(((point.x + offsetX) * ratio), ((point.y + offsetY) *
						ratio)));
			}
		}
		return pointsNew;
	}

	//判断头部是否扭转
	private boolean isHeadTilted(double eyeAngle) {
		return (eyeAngle * 180 / 3.1415926) > 8 || (eyeAngle * 180 / 3.1415926) < -8;
	}

	private boolean isRatioDifferent(double n1, double n2) {
		if (n1 > n2) {
			if (n1 / n2 > 1.3) {
				return true;
			} else {
				return false;
			}

		} else if (n2 / n1 > 1.3) {
			return true;
		} else {
			return false;
		}
	}

	protected void onFaceDetected(PortraitEntry entry, ArrayList<PointF> facePoints, Boolean success) {

		// The loading animation is stopped whichever way detection went.
		ApngDrawable apngPlayer = ApngDrawable.getFromView(loadingImage);
		if (apngPlayer != null) {
			apngPlayer.stop();
		}

		detectionDone = true;
		if (success) {
			portraitEntry = entry;
			// portraitEntry must be set first, because showFacePoints reads its dlibMark.
			showFacePoints();
			okButton.setClickable(true);

			MathUtil.gps2d(facePoints.get(71).x, facePoints.get(71).y,facePoints.get(74).x, facePoints.get(74).y);
			MathUtil.OuShiJuLi(facePoints.get(0), facePoints.get(71));
			MathUtil.OuShiJuLi(facePoints.get(32), facePoints.get(71));

			// Each string becomes one outline in drawPaths. The indices reach 105, so a successful
			// result must hold at least 106 points.
			drawPaths(new String[]{
					PointUtil.getPointXYStr(facePoints, 0, 32, true) + ";" + PointUtil.getPointXYStr(facePoints, 0, 32, false),
					PointUtil.getPointXYStr(facePoints, 33, 41, true) + ";" + PointUtil.getOneXYStr(facePoints, 33),
					PointUtil.getPointXYStr(facePoints, 42, 46, false) + ";" + PointUtil.getPointXYStr(facePoints, 46, 50, false),

					PointUtil.getPointXYStr(facePoints, 76, 84, true) + ";" + PointUtil.getPointXYStr(facePoints, 76, 84, false),
					PointUtil.getPointXYStr(facePoints, 71, 74, true) + ";" + PointUtil.getPointXYStr(facePoints, 71, 74, false),
					PointUtil.getPointXYStr(facePoints, 51, 58, true) + ";" + PointUtil.getOneXYStr(facePoints, 51),
					PointUtil.getPointXYStr(facePoints, 61, 65, false) + ";" + PointUtil.getPointXYStr(facePoints, 65, 68, false),

					PointUtil.getPointXYStr(facePoints, 86, 92, true) + ";"
							+ PointUtil.getPointXYStr(facePoints, 98, 102, false),
					PointUtil.getOneXYStr(facePoints, 86) + ";"
							+ PointUtil.getPointXYStr(facePoints, 92, 97, false) + ";" + PointUtil
							.getPointXYStr(facePoints, 102, 105, true) + ";"
							+ PointUtil.getOneXYStr(facePoints, 98)

			});
			okButton.setBackgroundColor(getResources().getColor(R.color.black));//可点击状态
		} else {
			// On failure portraitEntry keeps its previous value and OK stays unclickable.
			loadingImage.setVisibility(View.GONE);
			reIdentifyButton.setTextColor(getResources().getColor(R.color.white));

			PrintUtil.showTextToast(this, "人脸识别错误");
		}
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
		// Cleared on every destroy, whatever path led here.
		ConstantUtil.isHavePortrait = false;
		EventBus.getDefault().unregister(this);

		// The stage's ImageView shows this same bitmap, so it is recycled only as the activity is
		// destroyed.
		if (bitmap != null) {
			if (bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
			bitmap = null;
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_finish:
			// Leaving from the album also sends the exit-picture broadcast; both paths send the
			// camera-finish broadcast.
			if (fromAlbum) {
				sendExitPictureBroadcast();
				sendMcaneraFinishBroadcast();
			}else{
				sendMcaneraFinishBroadcast();
			}
			finish();
			this.overridePendingTransition(R.anim.allpicture_bottom_in, R.anim.allpicture_bottom_out);

			break;
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.btn_reIdentification:
		case R.id.btn_OK:
			// Old users go to the next screen without uploading. Everyone else uploads first and
			// moves on in onPortraitUploaded.
			if (isOldUser) {
				Intent intent = new Intent(CustomisePointPhotoActivity.this, CustomiseBrandOneActivity.class);
				startActivity(intent);
			} else {
				uploadFaceImage();
			}

			break;
		case R.id.btn_cancel:
			// An old user stays on this screen and the camera is launched again; a new user leaves
			// with a slide animation.
			if (isOldUser) {
				ConstantUtil.isHavePortrait = true;//用来配合onDestroy的判断
				//旧用户立即开启打开相机
				openImagePicker();
			} else {
				finish();
				this.overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
			}

			break;
		}
	}
	
	private void openImagePicker() {
		CameraLauncher cameraLauncher = new CameraLauncher();
		cameraLauncher.startCapture(this, true);
	}



		private void uploadFaceImage() {
		// Both early returns are silent. Nothing is uploaded before a successful detection has set
		// portraitEntry, or when no user ID is stored.
		if (portraitEntry == null) {
			return;
		}
		String userID = ShareSaveUtil.doGetUserID(this);
		if (TextUtils.isEmpty(userID)) {
			return;
		}
		// OK is locked and re-identify greyed while the request is pending. The response listener
		// restores both on failure.
		okButton.setClickable(false);
		reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));


		loadingDialog.show();
		File portraitFile = new File(tempImagePath);
		PortraitUploadRequest request = new PortraitUploadRequest(openEyeEnabled, portraitFile, facePointsStr, userID);
		NetworkManager.getInstance(this).sendRequest(request, new PointPhotoResponseListener(this));
	}

	private void onPortraitUploaded(PortraitEntry portraitEntry) {
		UserInfoEntry userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		// With no stored user info the method returns at once, so OK stays locked and no screen is
		// opened.
		if (userInfo == null || portraitEntry == null) {
			return;
		}

		// Only the two portrait URLs change; the rest of the stored user info is written back as
		// it was read.
		userInfo.openEyePortrait = portraitEntry.url;
		userInfo.openEyeIcon = portraitEntry.iconUrl;

		KVDao.doSetValue("USERINFOENTITY", userInfo, "KVDAOID");
		okButton.setClickable(true);
		Intent intent = new Intent(CustomisePointPhotoActivity.this,CustomiseBrandOneActivity.class);
		startActivity(intent);
		EventBus.getDefault().post(new PointPhotoSubmittedEvent());//监听提交图片的action事件
		sendMcaneraFinishBroadcast();
		sendMakeupPhotoBroadcast();
		sendMakeupDetailBroadcast();
		sendExitPictureBroadcast();
		sendPersonalTailorBroadcast();
		// The result reaches the caller only when this activity finishes, for example on ClosePointPhotoEvent.
		setResult(4);// 获取拍照之后的数据成功

	}

	/**
	 * ClosePointPhotoEvent is posted by CustomiseDataActivity after a successful submit, which closes this
	 * screen as well.
	 */
	public void onEventMainThread(ClosePointPhotoEvent messageEvent) {


		if (messageEvent != null) {
			finish();
		}
	}
	/**
	 * Static, with a weak reference, like the delayed task. A collected activity ignores the
	 * response and leaves its dialog as it is.
	 */
	private static class PointPhotoResponseListener implements ResponseListener<Boolean> {
		WeakReference<CustomisePointPhotoActivity> activityRef;

		public PointPhotoResponseListener(CustomisePointPhotoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Boolean result, NetError error) {
			final CustomisePointPhotoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// The dialog is dismissed before the result is read, so it closes on success and
			// failure alike.
			activity.loadingDialog.dismiss();

			PortraitEntry entry = (PortraitEntry) response.getResult();
			if (result) {
				// A success without an entry shows no toast and does not move on, and OK stays
				// locked.
				if (entry != null) {
					// A non-null integral shows the gold toast instead of the plain success text.
					if (entry.integral != null) {
						PrintUtil.doShowGoldToast(activity, entry.integral);
					} else {
						PrintUtil.showTextToast(activity, "保存成功");
					}

					activity.onPortraitUploaded(entry);
				}
			} else {
				activity.okButton.setClickable(true);
				activity.reIdentifyButton.setTextColor(activity.getResources().getColor(R.color.black));
				PrintUtil.showTextToast(activity, "保存失败，请重试");
			}
		}

	}
}
