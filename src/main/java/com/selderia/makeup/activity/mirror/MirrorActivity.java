/*
 * Runs a camera-based makeup check screen. At start it loads index data for the user's city:
 * region outlines, scoring rules and a model triangulation. A timer-driven scan then draws each
 * region set on the camera preview while the phone is upright, and a photo is captured once the
 * sets run out. Network callbacks and camera events post message codes to MirrorHandler, which
 * does the view work on the main looper. A result takes its radar scores from the upload reply, or
 * from computeScores, which compares colour inside and around each mapped region; either way
 * message 2 shows the score.
 */
package com.selderia.makeup.activity.mirror;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.common.graphics.PathUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.beans.mirror.FreeHandRegion;
import com.selderia.makeup.beans.mirror.MirrorActionEntry;
import com.selderia.makeup.beans.mirror.MirrorIndex;
import com.selderia.makeup.beans.mirror.MirrorScoreEntity;
import com.selderia.makeup.beans.mirror.MirrorSign;
import com.selderia.makeup.beans.mirror.RadarScore;
import com.selderia.makeup.beans.mirror.UploadMirror;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.MirrorActionDialog;
import com.selderia.makeup.event.MirrorResultEvent;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.image.ImageLoaderHelper.DisplayOptions;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.FixMakeupRequest;
import com.selderia.makeup.network.mirror.MirrorIndexRequest;
import com.selderia.makeup.network.mirror.PunchClockRequest;
import com.selderia.makeup.network.mirror.RadarScoreRequest;
import com.selderia.makeup.network.mirror.RankScoreRequest;
import com.selderia.makeup.network.mirror.UploadMirrorRequest;
import com.selderia.makeup.network.mirror.UploadScoreRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.PermissionUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.faceUtil.CIEDE2000Util;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.selderia.makeup.util.faceUtil.GraphUtil;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;
import com.selderia.makeup.view.FaceCameraView;
import com.selderia.makeup.view.mirror.MirrorScoreView;
import com.selderia.makeup.view.mirror.WhewView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 魔镜页面
 * 
 */
public class MirrorActivity extends Activity implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate, FaceCameraView.FaceDetectListener {

	/**
	 * Set to this activity in onCreate and used as the Context for statistics, toasts, intents and
	 * the refresh header.
	 */
	Context context;
	// View
	private ImageView backButton;
	private ImageView homeButton;
	private TextView msgCountText;
	private ImageView makeupTabButton;
	private ImageView aroundTabButton;
	private ImageView maskedTabButton;
	private ImageView activityButton;
	private RelativeLayout msgLayout;
	private BGARefreshLayout refreshLayout;
	FaceCameraView cameraView;
	MirrorScoreView scoreView;
	private LinearLayout scoreFootLayout;
	// Mirror Index
	MirrorIndex mirrorIndex;
	// 分数环
	private float[] radarScores = new float[5];
	// 首页是否加载成功
	boolean indexLoaded = false;
	// 图像分割的线
	private List<List<String>> regionStrings;
	// 建议文字
	private List<String> tips;
	// 摄像头是否准备好
	boolean cameraReady = false;
	// Whether the phone is held upright (display rotation 0); set by MirrorOrientationListener
	boolean upright;
	/**
	 * True after onFaceDetected posts message 3, which hides the no-face tips. False when it posts
	 * 4, or when a face-free frame arrives after the init overlay is gone.
	 */
	boolean noFaceShown = false;
	// 正在计算分数
	boolean computing = false;
	// 拍照中的标识
	boolean pendingCapture = false;
	/**
	 * Read from preferences in initViews, defaulting to true; showResult shows the first-use tip
	 * while it is true and stores false under the same key.
	 */
	private boolean isFirstMirror ;
	// 结果是否已显示
	private boolean resultShown = false;
	long lastOrientationTime = 0;

	// 分数环 的分数
	private float[] scores= new float[5];
	// 分数
	private double totalScore;
	// 今日打卡记录
	ArrayList<MirrorScoreEntity> scoreRecords;
	// 是否展开明细
	private boolean scoreExpanded;
	// 上传的自拍照
	File imageFile;
	// 人脸坐标点
	ArrayList<PointF> facePoints = null;
	/**
	 * Created during field initialization, so the no-argument Handler binds to the looper of the
	 * thread constructing the activity, which is the main thread. Worker threads and camera
	 * callbacks reach the views through it.
	 */
	MirrorHandler uiHandler = new MirrorHandler(this);
	/**
	 * Point text sent with the selfie in uploadFaceImage; it stays empty unless assigned.
	 */
	String facePointsText = "";

	private boolean autoScan = true;
	private boolean scanEnabled = true;
	// 扫描的线索引
	private int regionIndex = 0;
	// 扫描暂停
	private boolean scanStopped = false;
	// 全部线都扫完了
	private boolean allRegionsDone = false;
	// 定位信息
	private AMapLocation location;
	/**
	 * Taken from the index response only when non-empty and appended as a query parameter to the
	 * activity dialog URL.
	 */
	private String mirrorActivityId;
	/**
	 * Unread count from the index response, passed on as the unread_count extra when the message
	 * list opens.
	 */
	private int unreadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror);
		context = MirrorActivity.this;
		FaceDetector.init(this);
		PushAgent.getInstance(this).onAppStart();
		DataUtil.getInstance().doStatistic(context, "Event_Mirror_Pageview_ID", null);

		tips = new ArrayList<String>();
		// Created here so the makeup tab's emptiness check in onClick never meets null before any
		// result exists.
		cosmeticsPackTypes = new ArrayList<String>();
		// 取位置
		location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(this));
		// 需要打开摄像头权限
		if (!PermissionUtil.checkCameraPermission()) {
			// Without camera permission only the back button is wired and initViews is skipped, so
			// cameraView and the other views stay null. That is why onResume, onPause and
			// onDestroy check cameraView before use.
			backButton = (ImageView) this.findViewById(R.id.iv_icon_back_circle);
			backButton.setOnClickListener(this);
			PermissionUtil.showTip(this, getResources().getString(R.string.text_camera_reason));
		} else {
			initViews();
			cameraView.setVisibility(View.VISIBLE);
			// The init runnable receives this activity and is posted through uiHandler, so it runs
			// on the main thread two seconds after start.
			uiHandler.postDelayed(new MirrorInitRunnable(this), 2000);
		}
	}

	/**
	 * Binds every view and click target used later; it must run before anything touches
	 * cameraView, scoreView, the overlays or the orientation listener.
	 */
	private void initViews() {
		whewView = (WhewView) findViewById(R.id.wv);
		showTipLayout = (LinearLayout) findViewById(R.id.show_tip_layout);
		msgCountText = (TextView) findViewById(R.id.mirror_msg_count);
		reloadTipText = (TextView) findViewById(R.id.mirror_reload_tip);
		homeButton = (ImageView) findViewById(R.id.rel_activity_mirror_home);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// The preference key is used verbatim here and in showResult; changing one without the
		// other would show the first-use tip on every result.
		isFirstMirror = ShareSaveUtil.doGetBoolean(this, "isFirstisMirror", true);

		backButton = (ImageView) this.findViewById(R.id.iv_icon_back_circle);
		makeupTabButton = (ImageView) this.findViewById(R.id.buzhuang_bt);
		aroundTabButton = (ImageView) this.findViewById(R.id.beside_bt);
		maskedTabButton = (ImageView) this.findViewById(R.id.dontsee_bt);
		activityButton = (ImageView) this.findViewById(R.id.action_layout);
		msgLayout = (RelativeLayout) this.findViewById(R.id.mirror_msg_layout);

		// 设置点击事件
		makeupTabButton.setOnClickListener(this);
		aroundTabButton.setOnClickListener(this);
		maskedTabButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));

		scoreFootLayout = (LinearLayout) this.findViewById(R.id.score_foot_utillayout);
		cameraView = (FaceCameraView) this.findViewById(R.id.face_camera_view);
		cameraView.setFaceDetectListener(this);
		scoreView = (MirrorScoreView) this.findViewById(R.id.mirror_score);
		scoreView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		noFaceTipsLayout = (RelativeLayout) this.findViewById(R.id.layout_no_face_tips);
		// 载入过度APNG
		loadingImage = (ImageView) this.findViewById(R.id.loading_data_img);
		initLayout = (RelativeLayout) findViewById(R.id.layout_init_mirror);
		identifyingLayout = (RelativeLayout) findViewById(R.id.layout_mirror_identifying);
		identifyingImage = (ImageView) findViewById(R.id.mirror_identifying_img);
		flareImage = (ImageView) findViewById(R.id.flare_light_png);
		sweetTipsLayout = (RelativeLayout) findViewById(R.id.layout_sweet_tips);
		randomSweetIcon = (ImageView) findViewById(R.id.icon_random_sweet);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.layout_network_error_tips);
		networkErrorLayout.setOnClickListener(this);

		// 自定义ImageLoader
		ImageLoaderHelper.getInstance().displayImage("assets://apng/mirror_loading.png", loadingImage,
				new DisplayOptions(20, true));
		// The init overlay stays visible until IndexCallback finishes, on success or failure;
		// onFaceDetected treats its visibility as the loading phase.
		initLayout.setVisibility(View.VISIBLE);

		// The orientation listener keeps upright current. If the device cannot report orientation
		// the listener is disabled, upright keeps its value (false by default), and startCapture
		// does nothing while it is false.
		orientationListener = new MirrorOrientationListener(this, MirrorActivity.this, 3);
		// 初始化Orentation类
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}
	}

	/**
	 * 测试用
	 */
	final void initDebugViews() {
		// Binds the test panel. It is called from the network-error retry, and the test_log click
		// toggles the scroll view found here.
		debugText1 = (TextView) findViewById(R.id.test1);
		debugText2 = (TextView) findViewById(R.id.test2);
		debugText3 = (TextView) findViewById(R.id.test3);
		debugText4 = (TextView) findViewById(R.id.test4);
		debugText5 = (TextView) findViewById(R.id.test5);
		debugText6 = (TextView) findViewById(R.id.test6);
		debugText7 = (TextView) findViewById(R.id.test7);
		debugText8 = (TextView) findViewById(R.id.test8);
		findViewById(R.id.test_log).setOnClickListener(this);
		debugScroll = (ScrollView) findViewById(R.id.test_scroll);
	}

	// Debug
	TextView debugText1;
	TextView debugText2;
	TextView debugText3;
	TextView debugText4;
	TextView debugText5;
	TextView debugText6;
	TextView debugText7;
	TextView debugText8;
	ScrollView debugScroll;
	TimerTask scanTask;
	private RelativeLayout noFaceTipsLayout;
	private ImageView loadingImage;
	private RelativeLayout initLayout;
	private RelativeLayout identifyingLayout;
	private ImageView identifyingImage;
	private ImageView flareImage;
	private RelativeLayout sweetTipsLayout;
	private ImageView randomSweetIcon;
	private RelativeLayout networkErrorLayout;
	private Timer scanTimer;
	private WhewView whewView;
	private LinearLayout showTipLayout;
	private TextView reloadTipText;
	private float lastScale;
	private float sweetScale;
	

	/**
	 * 请求补妆
	 */
	private void submitMakeup() {

		// Sends only the first pack type. onClick calls this only after checking that the list is
		// non-empty and its first entry is not empty; a user without an ID sends nothing.
		String userID = ShareSaveUtil.doGetUserID(this);
		if (TextUtils.isEmpty(userID)) {
			return;
		}
		FixMakeupRequest request = new FixMakeupRequest(userID, cosmeticsPackTypes.get(0));
		NetworkManager networkManager = NetworkManager.getInstance(this);
		networkManager.sendRequest(request, new MirrorMakeupCallback(this,request));

	}

	/**
	 * 周围好友
	 */
	private void requestNearbyUsers() {
		String userID = ShareSaveUtil.doGetUserID(this);
		// The radius defaults to 3 and is replaced by the index value only when that value is
		// positive, so a zero or negative distance from the server keeps the default.
		int distance = 3;
		if (mirrorIndex != null && mirrorIndex.distance > 0) {
			distance = mirrorIndex.distance;
		}
		if (!TextUtils.isEmpty(userID)) {
			// location is whatever was stored at onCreate and may be null; the request receives it
			// as is.
			RankScoreRequest request = new RankScoreRequest(userID, location, distance);
			NetworkManager networkManager = NetworkManager.getInstance(this);
			networkManager.sendRequest(request,new MirrorRankCallback(this,request));
		}
	}

	/**
	 * Pack types that need a touch-up, in the order the scoring found them. computeScores resets
	 * it to an empty list before filling it, and setCosmeticsPackTypes replaces it with the
	 * server's list.
	 */
	private ArrayList<String> cosmeticsPackTypes;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon_back_circle:
			HashMap<String, String> map_shop = new HashMap<String, String>();
			map_shop.put("Site", "魔镜首页");
			DataUtil.getInstance().doStatistic(MirrorActivity.this, "Event_Mirror_Back_ID", map_shop);
			finish();
			break;
		// 明细
		case R.id.mirror_score:
			DataUtil.getInstance().doStatistic(MirrorActivity.this, "Event_Mirror_Score_Result_ID", null);

			// Each tap flips the detail panel, and the first-use tip is hidden either way.
			if (!scoreExpanded) {
				scoreExpanded = true;
				scoreView.showDetail(true);
			} else {
				scoreExpanded = false;
				scoreView.showDetail(false);
			}
			showTipLayout.setVisibility(View.GONE);
			break;
		case R.id.test_log:
			// test
			if (debugScroll.getVisibility() == View.VISIBLE) {
				debugScroll.setVisibility(View.GONE);
			} else {
				debugScroll.setVisibility(View.VISIBLE);
			}
			break;
		// Retry path: reloads the index and the radar scores; IndexCallback hides this layout
		// again when the reload succeeds.
		case R.id.layout_network_error_tips:
			requestCityData();
			requestRadarScores();
			initDebugViews();
			break;
		case R.id.mirror_msg_layout:
			// The badge is hidden once the list opens, but unreadCount itself keeps its value.
			startActivity(new Intent(context, AnswerListActivity.class).putExtra("unread_count", unreadCount));
			if (msgCountText.getVisibility() == View.VISIBLE) {
				msgCountText.setVisibility(View.GONE);
			}
			break;
		case R.id.buzhuang_bt:
			DataUtil.getInstance().doStatistic(context, "Event_Mirror_Makeup_Tab_ID", null);
			// An empty list, or an empty first entry, means the last result found nothing to touch
			// up, so only a toast is shown.
			if (cosmeticsPackTypes == null || cosmeticsPackTypes.size() <= 0
					|| TextUtils.isEmpty(cosmeticsPackTypes.get(0))) {
				PrintUtil.showTextToast(context, getString(R.string.not_need_makeup_tip));
			} else {
				submitMakeup();
			}
			break;
		case R.id.beside_bt:
			DataUtil.getInstance().doStatistic(context, "Event_Mirror_Around_Tab_ID", null);
			requestNearbyUsers();
			break;
		case R.id.dontsee_bt:
			DataUtil.getInstance().doStatistic(context, "Event_Mirror_Masked_Tab_ID", null);
			startActivity(new Intent(context, SecretActivity.class));
			break;
		case R.id.action_layout:
			DataUtil.getInstance().doStatistic(context, "Event_Mirror_Activity_Tab_ID", null);
			// No dialog opens without a user ID; the activity id is appended only when the index
			// supplied one.
			String userID = ShareSaveUtil.doGetUserID(this);
			if (!TextUtils.isEmpty(userID)) {
				String url = "https://mirror.example/makeup/witch_mirror/activity_view?userId=" + userID;
				if (!TextUtils.isEmpty(mirrorActivityId)) {
					url = url + "&mirrorActivityId=" + mirrorActivityId;
				}
				MirrorActionDialog actionDialog = new MirrorActionDialog(url, context);
				actionDialog.showDialog();
			}

			break;
		default:
			break;
		}
	}  

	
	

	/**
	 * 开始截图
	 */
	private void startCapture() {
		// Called when the scan ends in message 1, which has already checked upright, and from
		// message 5. A message-5 call while the phone is tilted does nothing and is not retried.
		if (upright) {
			// Capture happens only while the phone is upright. pendingCapture is set before takePicture
			// is called.
			pendingCapture = true;
			cameraView.takePicture(new MirrorCameraCallback(this));
		}
	}

	/**
	 * 根据城市请求魔镜首页数据
	 */
	final void requestCityData() {
		// Falls back to the resource default city when no location is stored. Without a user ID
		// nothing is requested, so the init overlay is never hidden by IndexCallback.
		String userID = ShareSaveUtil.doGetUserID(this);
		String cityName = getString(R.string.default_cityname);
		if (!TextUtils.isEmpty(userID)) {
			if (location != null) {
				cityName = location.getCity();
			}
			MirrorIndexRequest indexRequest = new MirrorIndexRequest(userID,cityName);
			NetworkManager networkManager = NetworkManager.getInstance(this);
			networkManager.sendRequest(indexRequest,new IndexCallback(this));
		}
	}

	/**
	 * 下载活动icon 
	 */
	private void loadActionIcon(MirrorActionEntry action) {
		// 加载活动Icon
		if (action.icon != null && !TextUtils.isEmpty(action.icon.image)) {
			// The icon loads only when the entry has an icon with a non-empty image URL.
			ImageLoader.getInstance().displayImage(action.icon.image, activityButton, new ActionIconLoadListener(this));
		}
	}

	/**
	 * 生成region列表
	 */
	private void buildRegions(List<MirrorSign> mirrorSignList) {
		// Replaces regionStrings on every call, so a refreshed index discards the old outlines.
		// One inner list is added per sign, even for a null sign or one without regions, so
		// regionStrings stays index-aligned with mirrorSignList.
		regionStrings = new ArrayList<List<String>>();
		if (mirrorSignList != null && mirrorSignList.size() > 0) {
			for (MirrorSign sign : mirrorSignList) {
				List<String> regionString = new ArrayList<String>();
				if (sign != null && sign.freehandRegionList != null && sign.freehandRegionList.size() > 0) {
					for (FreeHandRegion region : sign.freehandRegionList) {
						// Each region becomes one string of x,y pairs, each pair followed by a
						// semicolon, e.g. x1,y1;x2,y2;. A null region or one without points still
						// adds an empty string, and a null point is skipped.
						String polyLine = "";
						if (region != null && region.points.size() > 0) {
							for (DoublePointEntity point : region.points) {
								if (point != null) {
									polyLine += point.getX() + "," + point.getY() + ";";
								}
							}
						}
						regionString.add(polyLine);
					}
				}
				regionStrings.add(regionString);
			}
		}
	}

	/**
	 * Shows the result panel and posts MirrorResultEvent. Every shown result is also uploaded,
	 * whichever path produced it.
	 */
	private void showResult(double result) {
		DataUtil.getInstance().doStatistic(context, "Event_Mirror_Result_Pageview_ID", null);
		resultShown = true;
		EventBus.getDefault().post(new MirrorResultEvent());
		scoreView.setVisibility(View.VISIBLE);
		scoreFootLayout.setVisibility(View.VISIBLE);
		// After the stored flag is turned off here, later launches read false in initViews and
		// skip the tip and the wave animation.
		if(isFirstMirror) {
			showTipLayout.setVisibility(View.VISIBLE);
			reloadTipText.setVisibility(View.VISIBLE);
			whewView.start();
			ShareSaveUtil.doEditBoolean(MirrorActivity.this, "isFirstisMirror", false);
		}
		scoreView.setRadarScores(radarScores);
		// Tips are passed only when there is at least one; otherwise the view keeps whatever it
		// had.
		if (tips != null && tips.size() > 0)
			scoreView.setTips(tips);
		// 上传分数
		uploadScore((float) result);
		// 加动画
		final DecimalFormat format = new DecimalFormat("0.0");
		// Animates from 1 to the score over 1.5 s; the listener gets a one-decimal format, e.g.
		// 7.26 prints as 7.3.
		ValueAnimator animator = ValueAnimator.ofFloat(1f, (float) result);
		animator.addUpdateListener(new MirrorAnimationListener(this,format));
		animator.setDuration(1500L);
		animator.start();
	}

	/**
	 * Enabled in initViews and on refresh when the device supports it. computeScores disables it
	 * so upright stops changing during scoring, and onDestroy disables it for good.
	 */
	OrientationEventListener orientationListener;

	/**
	 * Called only when the index reports today's clock-in as unset or false.
	 */
	private void requestMirrorStatus() {
		String userID = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userID)) {
			PunchClockRequest pcrequest = new PunchClockRequest(userID);
			NetworkManager mmManager = NetworkManager.getInstance(this);
			mmManager.sendRequest(pcrequest,new PunchClockCallback(this,pcrequest));
		}
	}

	/**
	 * The score is sent with the stored location, which may be null; the reply goes to
	 * MirrorScoreCallback.
	 */
	private void uploadScore(float score) {
		String userID = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userID)) {
			// 上传分数
			UploadScoreRequest uploadScoreRequest = new UploadScoreRequest(userID, score, location);
			NetworkManager mmManager = NetworkManager.getInstance(this);
			mmManager.sendRequest(uploadScoreRequest,new MirrorScoreCallback(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 唤醒摄像头
		if (cameraView != null) {
			// 已有视像
			if (cameraReady) {
				// When the camera was prepared before, the preview just restarts. Otherwise setup
				// waits for a global layout pass through MirrorLayoutListener.
				cameraView.startPreview();
			} else {
				cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new MirrorLayoutListener(this));
			}
		}
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		// The preview stops whenever the activity leaves the foreground, and onResume restarts it.
		super.onPause();
		// 关闭摄像头
		if (cameraView != null)
			cameraView.stopPreview();
		DataUtil.getInstance().doOnPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener, the scan timer and the camera are shut down before the image folder is
		// cleared. stopScan does nothing when no timer was ever created.
		if (orientationListener != null) {
			orientationListener.disable();
		}
		// 停止扫描
		stopScan();
		// 关闭摄像头
		if (cameraView != null) {
			cameraView.release();
		}
		// Deletes the image folder under the external storage path; any failure is ignored so
		// teardown still finishes.
		try {
			File imageFolder = new File(DeviceUtil.doGetSDCardPath() + "/com.selderia.makeup/image/");
			FileUtils.deleteFilesInfo(imageFolder);
		} catch (Exception e) {
		}
		System.gc();
	}

	/**
	 * 人脸检测回调
	 */
	@Override
	public void onFaceDetected(int type) {
		// Message 3 hides the no-face tips and 4 shows them. A face while the phone is tilted
		// still shows them, and no face during the init overlay hides them. No face after a result
		// leaves what at 0, a code MirrorHandler has no case for, so that message changes nothing.
		Message m = uiHandler.obtainMessage();
		// 有人脸
		if (type > 0) {
			// 有人脸，但手机未竖直
			if (!upright) {
				m.what = 4;
				noFaceShown = false;
			} else {
				m.what = 3;
				noFaceShown = true;
			}
		}
		// 没人脸
		else {
			// 初始化图标显示中，不显示无人脸
			if (initLayout.getVisibility() == View.VISIBLE) {
				m.what = 3;
				noFaceShown = true;
			} else {
				// 结果还没显示时，显示无人脸
				if (!resultShown) {
					m.what = 4;
				}
				noFaceShown = false;
			}
		}
		// View changes go through uiHandler rather than being made here.
		uiHandler.sendMessage(m);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * 开始倒计时扫描动画
	 */
	private void startScan() {
		// 停止上次扫描
		stopScan();
		// stopScan sets scanStopped to true, so it is cleared again here. The first tick comes
		// after 800 ms and then every 550 ms, while the scan animation and overlay show at once.
		scanStopped = false;
		scanTask = new MirrorTimerTask(this);
		scanTimer = new Timer();
		scanTimer.schedule(scanTask, 800, 550);
		// 加载apng动画
		com.selderia.makeup.image.ImageLoaderHelper.getInstance().displayImage("assets://apng/scan.png", identifyingImage,
				new com.selderia.makeup.image.ImageLoaderHelper.DisplayOptions(100, true));
		identifyingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止扫描
	 */
	private void stopScan() {
		// Timer.cancel stops further runs. scanStopped is set only when a timer existed, so a
		// second call leaves the flag unchanged.
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
			scanStopped = true;
		}
		if (scanTask != null) {
			// The task is cancelled but not cleared; startScan replaces it with a new one.
			scanTask.cancel();
		}
	}

	/**
	 * 随机选取3条建议
	 */
	private void pickTips() {
		// 防错处理
		if (tips != null && tips.size() > 0) {
			// Aims at three tips. With fewer than three, the shortfall is drawn from the index's
			// second-level list, e.g. one tip draws two more. Three or more are replaced by three
			// picked by randomTopic, and a null or empty list is left alone.
			if (tips.size() < 3) {
				// 如一级标签不足3条，用二级标签
				if (mirrorIndex != null && mirrorIndex.twoLevelDescList != null
						&& mirrorIndex.twoLevelDescList.length > 0) {
					List<String> out = new ArrayList<String>();
					List<String> source = Arrays.asList(mirrorIndex.twoLevelDescList);
					out = DataUtil.getInstance().randomTopic(source, 3 - tips.size());
					tips.addAll(out);
				}
			} else {
				tips = DataUtil.getInstance().randomTopic(tips, 3);
			}
		}
	}

	/**
	 * 计算分值，请求加载结果
	 */
	void computeScores(ArrayList<PointF> points) {
		// Resets tips and pack types, then disables orientation updates so upright stays fixed for
		// this result.
		tips = new ArrayList<String>();
		cosmeticsPackTypes = new ArrayList<String>();
		computing = true;
		orientationListener.disable();
		// 读取拍摄的照片
		Bitmap paint = BitmapUtil.decodeBitmap(this, FileUtils.getRealFilePath(this, Uri.parse(FaceCameraView.photoUri)));
		// The photo is decoded from the path behind FaceCameraView.photoUri. If pixels cannot be
		// read, averageColor catches the exception and returns 0.
		ArrayList<DoublePointEntity> sourcePointList = DoublePointUtil.convertPointListI2F(points);
		// 取脸的面
		List<DoublePointEntity> testPointList = MeituTriangulationUtil.parsePointList(sourcePointList);
		// The model triangulation comes from the index mask. Without a mask it stays empty, no
		// point can be located, and every mapped outline is empty.
		List<TriangleEntity> triangulation = new ArrayList<TriangleEntity>();
		if (mirrorIndex != null && mirrorIndex.mask != null) {
			triangulation = DoublePointUtil.trianglesFromString(mirrorIndex.mask.modelTriangulation);
		}

		// Triangles generated from the detected points are looked up with the same index as the
		// model list, so both lists must hold matching triangles in the same order.
		List<TriangleEntity> tTriangulation = MeituTriangulationUtil.generateTriangulation(testPointList);
		float score0 = 0;
		float score1 = 0;
		float score2 = 0;
		// Scoring runs only with a mask and at least one sign. Otherwise slot 2 keeps its earlier
		// value, slot 0 becomes 0, and message 2 is still sent.
		if (mirrorIndex != null && mirrorIndex.mask != null && mirrorIndex.mirrorSignList != null && mirrorIndex.mirrorSignList.size() > 0) {
			for (int i = 0; i < mirrorIndex.mirrorSignList.size(); i++) {

				MirrorSign prop = mirrorIndex.mirrorSignList.get(i);
				List<DoublePointEntity> testRegionInPointList = prop.insideRegion.points;

				List<DoublePointEntity> transformedInPointList = new ArrayList<DoublePointEntity>();
				for (int m = 0; m < testRegionInPointList.size(); m++) {
					// Each point is located in a model triangle and moved by the affine map from
					// that triangle to its detected counterpart; points outside every model
					// triangle are dropped.
					int index = GraphUtil.locateTriangleByPoint(triangulation, testRegionInPointList.get(m));
					if (index >= 0) {
						Matrix transformMatrixToTest = GraphUtil.createAffineTransformByTriangle(
								triangulation.get(index), tTriangulation.get(index));
						DoublePointEntity transformedPoint = GraphUtil
								.affineTransform(testRegionInPointList.get(m), transformMatrixToTest);
						transformedInPointList.add(transformedPoint);
					}
				}
				ArrayList<PointF> transInPointList = DoublePointUtil.convertPointListD2F(transformedInPointList);

				// Mean RGB inside the mapped inner outline, compared below with the mean of the
				// outer outline.
				int testInRegionColor = averageColor(PathUtil.createPath(transInPointList), paint);
				List<DoublePointEntity> testRegionOutPointList = prop.outerRegion.points;
				List<DoublePointEntity> transformedOutPointList = new ArrayList<DoublePointEntity>();
				for (int m = 0; m < testRegionOutPointList.size(); m++) {
					int index = GraphUtil.locateTriangleByPoint(triangulation, testRegionOutPointList.get(m));
					if (index >= 0) {
						Matrix transformMatrixToTest = GraphUtil.createAffineTransformByTriangle(
								triangulation.get(index), tTriangulation.get(index));
						DoublePointEntity transformedPoint = GraphUtil.affineTransform(testRegionOutPointList.get(m),
								transformMatrixToTest);
						transformedOutPointList.add(transformedPoint);
					}
				}
				ArrayList<PointF> transOutPointList = DoublePointUtil.convertPointListD2F(transformedOutPointList);
				int testOutRegionColor = averageColor(PathUtil.createPath(transOutPointList), paint);
				// CIEDE2000 colour difference between the two means; a larger value means the
				// inner and outer areas differ more.
				double distance = CIEDE2000Util.distance(testInRegionColor, testOutRegionColor);
				prop.score = 0;
				// judgeFlag decides which side of colorDistance is good. With it set, a difference
				// above colorDistance scores minScore, records the pack type and adds one random
				// first-level tip; a difference at or below it scores higher the smaller it is.
				if (distance > prop.colorDistance) {
					if (prop.judgeFlag) {
						cosmeticsPackTypes.add(prop.cosmeticsPackType);
						prop.score = prop.minScore;
						if (prop.oneLevelDescList != null && prop.oneLevelDescList.length > 0) {
							List<String> out = new ArrayList<String>();
							List<String> source = Arrays.asList(prop.oneLevelDescList);
							out = DataUtil.getInstance().randomTopic(source, 1);
							tips.addAll(out);
						}
					} else {
						// Without judgeFlag a larger difference is better, and anything beyond
						// twice colorDistance earns maxScore.
						if (distance > prop.colorDistance * 2) {
							prop.score = prop.maxScore;
						} else if (prop.colorDistance == 0) {
							prop.score = 0;
						} else {
							// Linear in between: colorDistance 10, difference 15, minScore 2 and
							// maxScore 10 give (15/10)/2 × 8 + 2 = 8.
							prop.score = (((distance / prop.colorDistance) / 2) * (prop.maxScore - prop.minScore)
									+ prop.minScore);
						}
					}
				} else {
					// Without judgeFlag, a difference at or under colorDistance fails: minScore,
					// the pack type and one tip.
					if (!prop.judgeFlag) {
						prop.score = prop.minScore;
						cosmeticsPackTypes.add(prop.cosmeticsPackType);
						if (prop.oneLevelDescList != null && prop.oneLevelDescList.length > 0) {
							List<String> out = new ArrayList<String>();
							List<String> source = Arrays.asList(prop.oneLevelDescList);
							out = DataUtil.getInstance().randomTopic(source, 1);
							tips.addAll(out);
						}
					} else {
						if (prop.colorDistance == 0) {
							prop.score = 0;
						} else {
							// colorDistance 10, difference 4, minScore 2 and maxScore 10 give
							// (6/10) × 8 + 2 = 6.8; a difference of 0 reaches maxScore.
							prop.score = (((prop.colorDistance - distance) / prop.colorDistance)
									* (prop.maxScore - prop.minScore) + prop.minScore);
						}
					}
				}
				// totalScore is only added to here. It is zeroed by pull-to-refresh and by a
				// successful upload reply.
				totalScore += prop.score;
				// 得到分数环
				if (prop.signType == 0) {
					// A type-0 sign fills slot 2 as a percent of its maxScore, e.g. 6 of 10 gives
					// 60; a later type-0 sign overwrites an earlier one.
					radarScores[2] = (float) (prop.score * 100 / prop.maxScore);
					scores[2] = (float) prop.score;
				} else if (1 == prop.signType) {
					// Type-1 signs are pooled, and the pooled totals become slot 0 below.
					score0 += (float) prop.maxScore;
					score1 += (float) prop.minScore;
					score2 += (float) prop.score;
				}

			}
		}

		// Slot 0 is the pooled score as a percent of the pooled max, e.g. scores 6 and 8 out of 10
		// each give 14 × 100 / 20 = 70; with no type-1 signs it is 0. scores keeps the raw totals
		// beside these percents.
		radarScores[0] = score0 > 0 ? score2 * 100 / score0 : 0;
		scores[0] = score2;

		pickTips();
		String scoreInfo = "";
		String scoreDetailInfo = "";
		// Both strings list the slots in order, comma-separated with a trailing comma.
		for (float s : radarScores) {
			scoreInfo += s + ",";
		}
		for (float s : scores) {
			scoreDetailInfo += s + ",";
		}

		// Message 2 makes the handler call showResult with totalScore and hide the scanning
		// overlay.
		Message m = uiHandler.obtainMessage();
		m.what = 2;
		uiHandler.sendMessage(m);
	}

	/**
	 * 是否有坐标超出图像范围，或全部坐标都在原点
	 * 
	 * @param pointList
	 * @param width
	 * @param height
	 * @return
	 */
	private boolean pointsWithinBounds(ArrayList<PointF> pointList, int width, int height) {
		// Returns true when some point lies outside [0,width) × [0,height) (RectF.contains leaves
		// out the right and bottom edges) or when every point is at the origin. An empty list also
		// returns true. In a 10×10 image, (3,4) alone gives false, (10,4) gives true and (0,0)
		// alone gives true.
		boolean result = false;
		boolean dot = true;
		RectF rect = new RectF(0, 0, width, height);
		rect.left = 0;
		rect.top = 0;
		rect.right = width;
		rect.bottom = height;
		for (PointF p : pointList) {
			if (!rect.contains(p.x, p.y)) {
				result = true;
				break;
			} else {
				if (0 != p.x || 0 != p.y) {
					dot = false;
				}
			}
		}
		return result || dot;
	}

	/**
	 * 线框内Bitmap图片求平均RGB
	 * 
	 * @param p
	 * @param paint
	 * @return
	 */
	private int averageColor(Path p, Bitmap paint) {
		// Rasterizes the path into a Region clipped to its rounded bounds and averages R, G and B
		// over each contained pixel with integer division; alpha is dropped. Returns 0 when no
		// pixel is inside or anything throws, for example a pixel outside the bitmap.
		int result = 0;
		try {
			Region region = new Region();
			RectF f = new RectF();
			p.computeBounds(f, true);
			int top = Math.round(f.top);
			int left = Math.round(f.left);
			int right = Math.round(f.right);
			int bottom = Math.round(f.bottom);
			region.setPath(p, new Region(left, top, right, bottom));
			int r, g, b, total;
			total = r = g = b = 0;
			// x and y stop before right and bottom, matching the half-open clip rectangle.
			for (int x = left; x < right; x++) {
				for (int y = top; y < bottom; y++) {
					if (region.contains(x, y)) {
						int touch_color = paint.getPixel(x, y);
						r += (touch_color & 0xff0000) >> 16;
						g += (touch_color & 0x00ff00) >> 8;
						b += touch_color & 0x0000ff;
						total++;
					}
				}
			}
			if (total == 0) {
				result = 0;
			} else {
				// Division binds tighter than shift, so each channel is averaged before shifting:
				// red values 10 and 21 over two pixels give 15 in the red byte.
				result = (r / total << 16) + (g / total << 8) + b / total;
			}

		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * 获取雷达分数
	 */
	final void requestRadarScores() {
		// The reply is applied by RadarCallback; without a user ID nothing is requested.
		String userID = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userID)) {
			RadarScoreRequest request = new RadarScoreRequest(userID);
			NetworkManager mmManager = NetworkManager.getInstance(this);
			mmManager.sendRequest(request,new RadarCallback(this));
		}
	}

	/**
	 * 改变雷达分数
	 */
	private void applyRadarScores(List<RadarScore> list) {
		// Every entry adds to totalScore, even one with an unknown name. Each known name maps to
		// one slot, set to score × 100 / maxScore with the raw score beside it, e.g. 3 of 5 gives
		// 60. A repeated name overwrites its slot, and its score still adds to the total.
		for (RadarScore prop : list) {
			totalScore += prop.score;
			if ("及时补妆力".equals(prop.name)) {
				radarScores[3] = prop.score * 100f / prop.maxScore;
				scores[3] = prop.score;
			}
			// 对自己关注度
			else if ("对自己关注度".equals(prop.name)) {
				radarScores[4] = prop.score * 100f / prop.maxScore;
				scores[4] = prop.score;
			} else if ("艳压力".equals(prop.name)) {
				radarScores[1] = prop.score * 100f / prop.maxScore;
				scores[1] = prop.score;
			}

			else if ("元气值".equals(prop.name)) {
				radarScores[2] = prop.score * 100f / prop.maxScore;
				scores[2] = prop.score;
			} else if ("精致度".equals(prop.name)) {
				radarScores[0] = prop.score * 100f / prop.maxScore;
				scores[0] = prop.score;
			}
		}

	}

	private void startWorkerThread() {
		// Each message 6 starts a new thread running FaceDetectRunnable.
		new Thread(new FaceDetectRunnable(this)).start();
	}

	/**
	 * 上传自拍照
	 */
	private void uploadFaceImage() {
		// Needs both a user ID and a captured imageFile; otherwise nothing is sent and no result
		// follows from this path. The callback receives facePoints as they stand now.
		String userID = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userID) && imageFile != null) {
			UploadMirrorRequest request = new UploadMirrorRequest(userID, imageFile, facePointsText);
			NetworkManager networkManager = NetworkManager.getInstance(this);

			networkManager.sendRequest(request,new UploadCallback(this,facePoints));
		}
	}

	/**
	 * A null or empty list keeps the current pack types; otherwise they are replaced by a copy.
	 */
	private void setCosmeticsPackTypes(List<String> mCosmeticsPackTypes) {
		if (mCosmeticsPackTypes != null && mCosmeticsPackTypes.size() > 0) {
			cosmeticsPackTypes = new ArrayList<String>(mCosmeticsPackTypes);
		}
	}

	/**
	 * 下拉刷新 逻辑
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout swipeRefreshLayout) {
		// 重置分数
		totalScore = 0;
		// Clears the shown result and ends the refresh header at once. The scan restarts from the
		// first region with the regionStrings already loaded, with no new index request, and the
		// radar scores are fetched again.
		resultShown = false;
		reloadTipText.setVisibility(View.GONE);
		scoreView.setVisibility(View.GONE);
		scoreFootLayout.setVisibility(View.INVISIBLE);
		refreshLayout.endRefreshing();
		regionIndex = 0;
		scanStopped = false;
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}
		startScan();
		requestRadarScores();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout swipeRefreshLayout) {
		// Load-more is refused; only pull-down refresh is handled.
		return false;
	}

	/**
	 * Dispatches message codes on the main looper. The weak reference only gates each case; as an
	 * inner class it reads most fields and views straight from the enclosing activity.
	 */
	public class MirrorHandler extends Handler {

		private WeakReference<MirrorActivity> activityRef;

		public MirrorHandler(MirrorActivity mirrorActivity) {
			super();
			this.activityRef = new WeakReference<MirrorActivity>(mirrorActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MirrorActivity activity = activityRef.get();
			switch (msg.what) {

			// 滚轴播放逻辑
			case 1:
				// Each tick draws the next region set while the phone is upright, or an empty set
				// otherwise. regionIndex grows on every tick, even past the end.
				if (activity != null && activity.regionStrings != null && activity.regionStrings.size() != 0) {
					// With three region sets, ticks at regionIndex 0–2 draw them, or an empty set
					// when tilted. The tick at 3 ends the scan if the phone is upright; if tilted,
					// ticks 3, 4 and on hide the overlay and wait.
					if (regionIndex >= regionStrings.size()) {
						allRegionsDone = true;
						if (!upright) {
							identifyingLayout.setVisibility(View.GONE);
						}
					} else {
						if (upright) {
							// 传入顶点坐标点
							cameraView.drawRegions(regionStrings.get(regionIndex), true, false);
						} else {
							ArrayList<String> polyData = new ArrayList<String>();
							cameraView.drawRegions(polyData, true, false);
						}

					}
					// Once past the last region, the scan ends and the capture starts only when the
					// phone is upright. Until then the ticks keep going and wait for it.
					if (regionIndex >= regionStrings.size() && !scanStopped) {
						// stopScan sets scanStopped, so this block runs at most once per scan
						// until startScan clears the flag.
						if (allRegionsDone && upright) {
							ArrayList<String> polyData = new ArrayList<String>();
							cameraView.drawRegions(polyData, true, false);
							stopScan();
							startCapture();
						}
					}
					regionIndex++;
				}
				break;
			// 显示结果
			case 2:
				if (activity != null) {
					activity.showResult(totalScore);
					identifyingLayout.setVisibility(View.GONE);
				}
				break;
			// 检测到人脸
			case 3:
				if (activity != null) {
					noFaceTipsLayout.setVisibility(View.GONE);
				}
				break;
			// 没有检测到人脸
			case 4:
				if (activity != null) {
					noFaceTipsLayout.setVisibility(View.VISIBLE);
				}
				break;
			// 隐藏识别中并拍照
			case 5:
				if (activity != null) {
					identifyingLayout.setVisibility(View.GONE);
					// Unlike the scan end, this path does not check upright itself; startCapture
					// does nothing when the phone is tilted.
					startCapture();
				}
				break;
			case 6:
				if (activity != null) {
					activity.startWorkerThread();
				}
				break;
			// 隐藏提示
			case 7:
				if (activity != null) {
					sweetTipsLayout.setVisibility(View.GONE);
				}
				break;
			// 上传脸
			case 10:
				if (activity != null) {
					activity.uploadFaceImage();
				}
				break;
			}
		}
	}


	
	/**
	 * 下载数据请求回调
	 *
	 */
	private class IndexCallback implements ResponseListener {
		/**
		 * Holds the activity weakly so a response arriving after the activity is gone is ignored.
		 */
		final WeakReference<MirrorActivity> activityRef ;
		public IndexCallback(MirrorActivity activity) {
			super();
			this.activityRef = new WeakReference<MirrorActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleResult(response, (Boolean) data, error);
		}
		public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
			MirrorActivity ma = activityRef.get();
			if(ma != null) {
				// On success the index replaces mirrorIndex, clock-in status is checked, the
				// camera gets the model eye points, the outlines are rebuilt and a new scan
				// starts.
				if (isSuccess) {
					networkErrorLayout.setVisibility(View.GONE);
					// 取得首页实体类(分数，水平线等信息)
					MirrorIndex mirrorindex = (MirrorIndex) response.getResult();
					if (mirrorindex != null) {
						mirrorIndex = mirrorindex;
						// 查看今日打卡
						if ((mirrorindex.mirrorScoreEntity != null && mirrorindex.mirrorScoreEntity.isClock == null)
								|| (mirrorindex.mirrorScoreEntity != null && !mirrorindex.mirrorScoreEntity.isClock)) {
							// Asks for clock-in status only when the index reports today's
							// clock-in as unset or false; a missing score entity asks nothing.
							ma.requestMirrorStatus();
						}

						// 当日打卡明细
						scoreRecords = new ArrayList<MirrorScoreEntity>();
						// Today's records are copied into a fresh list on each response.
						scoreRecords.addAll(mirrorIndex.todayRecordList);

						// 更新摄像头
						if (mirrorindex.mask != null && !TextUtils.isEmpty(mirrorindex.mask.modelMeituCloseEyesPoints)
								&& !TextUtils.isEmpty(mirrorindex.mask.modelMeituOpenEyesPoints)) {
							// Eye points are passed only when both the open and the closed strings
							// are non-empty.
							cameraView.setModelEyesPoints(mirrorindex.mask.modelMeituOpenEyesPoints,
									mirrorindex.mask.modelMeituCloseEyesPoints);
						}

						// 生成扫描区域
						buildRegions(mirrorindex.mirrorSignList);
						// startScan must come after buildRegions because the scan ticks read
						// regionStrings.
						indexLoaded = true;
						// 开始扫描
						ma.startScan();
						// 加载活动
						loadActionIcon(mirrorindex.mirrorActivity);
						if (!TextUtils.isEmpty(mirrorindex.mirrorActivity.Id)) {
							mirrorActivityId = mirrorindex.mirrorActivity.Id;
						}

						// 消息提示
						unreadCount = mirrorindex.unreadNum;
						// The badge shows the count only when it is positive.
						if (mirrorindex.unreadNum > 0) {
							msgCountText.setVisibility(View.VISIBLE);
							msgCountText.setText("" + mirrorindex.unreadNum);
						} else {
							msgCountText.setVisibility(View.GONE);
						}
					}
				} else {
					// Failure shows the retry layout, whose click calls requestCityData again.
					PrintUtil.showErrorToast(ma, error);
					networkErrorLayout.setVisibility(View.VISIBLE);
				}
				// Both outcomes end the loading overlay and the refresh header.
				initLayout.setVisibility(View.GONE);
				refreshLayout.endRefreshing();
			}
		}
	}
	
	
	/**
	 * Applies the server's radar scores only for a non-empty list; a failure just toasts and
	 * leaves the earlier values.
	 */
	private class RadarCallback implements ResponseListener{
		final WeakReference<MirrorActivity> activityRef ;
		
		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleResult(response, (Boolean)data, error);
		}

		public RadarCallback(MirrorActivity activity) {
			super();
			this.activityRef = new WeakReference<MirrorActivity>(activity);
		}
		public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
			MirrorActivity activity = activityRef.get();
			if(activity != null) {
				if (isSuccess) {
					List<RadarScore> list = (List<RadarScore>) response.getResult();
					if (list != null && list.size() > 0) {
						applyRadarScores(list);
					}
				} else {
					PrintUtil.showErrorToast(activity, error);
				}
			}
		}
	}
	
	/**
	 * On success it takes scores, tips and pack types from the server; on failure it falls back to
	 * ComputeScoresRunnable on a new thread.
	 */
	class UploadCallback implements ResponseListener {
		Bitmap bitmap;
		final WeakReference<MirrorActivity> activityRef;
		/**
		 * Face points captured when the upload started, handed over with this callback to the
		 * fallback.
		 */
		ArrayList<PointF> pointList;
		
		
		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleResult(response, (Boolean)data, error);
		}
		
		public UploadCallback(MirrorActivity activity, ArrayList<PointF> points) {
			super();
			this.activityRef = new WeakReference<MirrorActivity>(activity);
			this.pointList = points;
		}
		public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
			MirrorActivity activity = activityRef.get();
			if(activity != null) {
				if (isSuccess) {
					// totalScore is zeroed before applyRadarScores adds the server's scores, so
					// the shown total is their sum, e.g. 3, 4 and 5 give 12.
					totalScore = 0;
					UploadMirror entity = (UploadMirror) response.getResult();
					if (entity != null) {
						applyRadarScores(entity.radarList);
						// Tips are taken exactly as the server sent them, without pickTips.
						tips = entity.tips;
						setCosmeticsPackTypes(entity.cosmeticsPackTypes);
						Message msg = uiHandler.obtainMessage();
						msg.what = 2;
						uiHandler.sendMessage(msg);
					}
				} else {
					// On failure ComputeScoresRunnable runs on a new thread, and the identifying
					// overlay is still hidden.
					new Thread(new ComputeScoresRunnable(this)).start();
				}
				// The scanning overlay is hidden in every outcome, including a null entity, which
				// shows no result at all.
				identifyingLayout.setVisibility(View.GONE);
			}
		}
	}
}
