/*
 * Runs the study screen for one makeup lesson. It loads the lesson over the network and pages
 * through the sections of the selected makeup icon in a ViewPager, keeping the description, video
 * info, face-camera regions and color list in step with the page. A per-section sound is played
 * through MediaPlayerUtil from the index saved under "mPosition", which many handlers write before
 * leaving or stopping. An embedded MediaPlayer plays the section video on a SurfaceView, with a
 * one-second progress task, a clock thread and a surface callback that save and restore the play
 * position. Idle pager scrolls at either end of a section list move the icon gallery or open the
 * exit dialog.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V270Activity.HotQuestionActivity;
import com.selderia.makeup.adapter.ColorEntryAdapter;
import com.selderia.makeup.adapter.MakeupIconGalleryAdapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MakeupIconBean;
import com.selderia.makeup.beans.Section;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.dialog.ExitDialog;
import com.selderia.makeup.dialog.StudyTopDialog;
import com.selderia.makeup.event.EyePortraitSavedEvent;
import com.selderia.makeup.fragment.BaseMakeUpFragmentAdapter;
import com.selderia.makeup.fragment.StartStudyFragment;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.network.request.LessonInfoRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.util.PermissionUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.common.device.ScreenUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.BatteryView;
import com.selderia.makeup.view.FaceCameraView;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.MyGallery;
import com.selderia.makeup.view.SectionSelectListener;
import com.selderia.makeup.view.WrapContentViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides being the activity, it acts as listener for its own pager, clicks, camera touches, face
 * detection and section selection, so one instance holds all screen state.
 */
public class StartStudyActivityNew extends FragmentActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener,
		View.OnTouchListener, FaceCameraView.FaceDetectListener, SectionSelectListener {

	private static final int PROGRESS_MIN = 0;
	private static final int PROGRESS_MAX = 50;
	/**
	 * Used as the first pager page, the first gallery icon and the reset target of
	 * StartStudyReceiver.
	 */
	private static final int INITIAL_INDEX = 0;

	Context context;
	private ImageLoader imageLoader;
	LoadingDialog loadingDialog;
	WrapContentViewPager contentPager;
	private HorizontalListView colorListView;
	MyGallery myGallery;
	private BaseMakeUpFragmentAdapter pagerAdapter;
	private TextView textDescView, voiceButton, videoButton;
	TextView textAllDescView, dynamicsButton;
	/**
	 * Cleared on DRAGGING and set on SETTLING and after each IDLE, so it is still false at IDLE
	 * only when a drag ended with no settle phase, as happens when the user drags past the first
	 * or last page.
	 */
	private boolean isScrolling = false;
	ImageView replayButton;
	private ImageView finishImageView;
	private ImageView iconImageView;
	private Button centerButton;

	private Dialog featureIconDialog;

	private View featureIconView;
	private ImageView featureIconImageView;
	private MakeupIconGalleryAdapter iconAdapter;
	private ColorEntryAdapter colorListAdapter;
	Dialog shareDialog;
	private View shareView;
	private List<Button> colorButtons;

	/**
	 * Sections of the currently selected icon; a pager position is an index into this list.
	 * Refilled by loadSections and set to null in onDestroy.
	 */
	List<Section> sectionList;
	private List<MakeupIconBean> makeupIconList;
	/**
	 * loadSections appends one "icon name — section name" title for each section it adds.
	 */
	private List<String> sectionTitles;

	private LinearLayout shareToFriendLayout, shareToCircleLayout;

	Lesson lesson;
	/**
	 * makeupItemId and stepName come from the starting Intent; lessonIds chooses which lesson
	 * request loadLesson sends; userId is read from ShareSaveUtil and refreshed after login.
	 */
	private String makeupItemId, lessonIds, stepName, userId;
	String shareLessonId;
	String thumbnailUrl;
	boolean noShare;
	/**
	 * selectedIconIndex indexes lesson.makeupIcons; currentSection is the pager position that
	 * handlers save under "mPosition".
	 */
	int selectedIconIndex, currentSection = 0;

	private TextView allTime;
	ImageView showAllButton;
	private ImageView hintAllButton;
	private LinearLayout videoCommentLayout;
	private LinearLayout studyTwLayout;
	private LinearLayout studyVideoLayout;
	private LinearLayout makeupUtilLayout;
	private LinearLayout footerLayout;
	LinearLayout maskingLayout;
	private ImageView finishVideoButton, returnSmallVideo;
	private TextView videoName;
	TextView nowTime;
	TextView noFaceTips;
	private TextView topEyeShadowTips;
	TextView sectionNoRegionsTips;
	private RadioGroup makeupUtilGroup;
	RadioButton blackEyeRadio;
	RadioButton pimpleRadio;
	RadioButton frecklesRadio;
	RadioButton scarRadio;
	RadioButton pitRadio;
	FaceCameraView faceCameraView;
	private RelativeLayout videoControlLayout, noCameraPermissionLayout;

	/**
	 * True while the static text/video view is active rather than the live camera view; the
	 * concealer radio group is visible only when this is true and the icon's showType is "并行".
	 */
	boolean isStaticMode;
	private boolean isFirstStartStudy;
	/**
	 * True only when the current section has at least one realtime region; in dynamic mode it
	 * hides the "no regions" tip.
	 */
	boolean isSpecialTip = false;
	/**
	 * Read at an idle scroll to pick stepping back one icon, from page 0, instead of forward.
	 */
	boolean isReverseScroll;
	private boolean isHaveCustomise, dontShowTip;

	/**
	 * Video position in the units of MediaPlayer.getCurrentPosition, saved on pause and when the
	 * surface is destroyed, used to resume in surfaceCreated, and set back to 0 by releasePlayer.
	 */
	private int playPosition;
	int contentHeight = 0, descriptionHeight = 0;
	float touchStartX, touchStartY, touchEndX, touchEndY;

	MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	ImageView playButton;
	private ImageView changeButton;
	PlayProgressTask progressTask;
	private String videoUrl;
	/**
	 * While true, PlayProgressTask posts itself again every second; set false when playback
	 * pauses, ends or the player is released.
	 */
	boolean isPlayingFlag = true;
	/**
	 * Whether the overlay controls are showing; taps on the surface flip it, and a prepared video
	 * resets it to false.
	 */
	private boolean isFullscreenControls;
	private StartStudyReceiver receiver;
	/**
	 * Kept as a single instance so removeCallback before addCallback leaves exactly one
	 * registration when the video is reopened.
	 */
	private final SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback();
	private ClockThread clockThread;
	/**
	 * Tracks the orientation this screen requested; the same value is stored under "mIsLand".
	 */
	private boolean isLandscape = false;

	SeekBar seekBar;
	LinearLayout videoLinearLayout;
	private RelativeLayout contentAllLayout;
	RelativeLayout contentLayout;

	private ProgressBar progressBar;

	private ImageView nullVideoCloseButton;
	private RelativeLayout nullVideoView;

	/** 播放模块的loading和 bg */
	View videoLoadingView;

	private FrameLayout videoFrameLayout;
	private LinearLayout wifilessContinueLayout;
	private RelativeLayout wifilessLayout, progressLayout, finishVideoLayout;

	TextView playerDefaultBg;
	private TextView costmasTip;
	private Section currentSectionItem;

	HashMap<String, String> statisticMap = new HashMap<String, String>();

	WeakReference<StartStudyActivityNew> selfRef = new WeakReference<>(this);

	private float density;

	private PowerManager.WakeLock wakeLock;

	private boolean isWifi;
	private OrientationEventListener orientationListener;

	private Button systemTypeOkButton;
	private Dialog dynamicTipDialog, systemTypeDialog;
	private ImageView dynamicRadioImage, staticRadioImage;
	private ExitDialog exitDialog;

	private GestureDetector gestureDetector;
	ImageView loadingBg;
	BatteryView batteryView;
	TextView timeTv, batteryText;
	int batteryPower;
	/**
	 * Makes loadSections stop the section sound and save the position only on the first load with
	 * icon 0.
	 */
	private boolean firstLoad = true;
	private boolean dontShowFirstTip = false;
	LinearLayout firstTipLayout;
	private TextView firstTip;
	TextView firstTipCount;
	int firstTipProgress;
	private ImageView loadRectApng;
	/**
	 * onPause cancels the first-tip timer only while this is true.
	 */
	boolean isFirstTipShown = true;
	Timer timer;

	private ConfirmDialog nonWifiDialog;

	/**
	 * Mirrors the stored "isFirstDynamic" flag, which is true until the dynamic-mode tip dialog
	 * has been shown once.
	 */
	boolean isFirstDynamic;
	/**
	 * Stored static/dynamic choice read at startup, default true; isStaticMode starts from it.
	 */
	boolean isStatic;
	private boolean dontShowUtilLayout;
	/**
	 * When true, the next idle scroll on a "并行" icon clears the flag instead of advancing the
	 * gallery; updateConcealerTabs resets it to false.
	 */
	boolean skipNextSwitch = false;

	/**
	 * These helper listeners and handlers are built with this activity and receive progress,
	 * battery, clock, radio, message and fling events.
	 */
	final Handler mainHandler = new StudyProgressHandler(this);
	private BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(this);
	TimerTask clockTask = new ProgressTimerTask(this);
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new MakeupUtilCheckedListener(this);
	Handler uiHandler = new StartStudyHandler(this);
	GestureDetector.SimpleOnGestureListener gestureListener = new StudyFlingListener(this);

	/**
	 * Sets up the full-screen window, binds views and dialogs, starts loading the lesson and then
	 * either shows the first-use tip or plays the section sound. bindViews must run first because
	 * the later steps use the views, the MediaPlayer and the intent values it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_study_new);

		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isWifi = HttpUtil.isWifi(this);
		context = this;

		// Stored flag read with a default of false.
		isHaveCustomise = ShareSaveUtil.doGetBoolean(context,
				"isHaveCustomise", false);

		gestureDetector = new GestureDetector(this, gestureListener);
		bindViews();
		initFeatureDialogs();
		bindListeners();
		loadLesson();
		registerBatteryReceiver();
		// The first-use tip shows only when the stored "isHaveCustomise" is true, the tip for this
		// makeupItemId has not been recorded and the Intent does not suppress it; the item key is
		// then written true so it is not shown again.
		if (isHaveCustomise && !dontShowTip
				&& dontShowFirstTip == false) {
			ShareSaveUtil.doEditBoolean(context, makeupItemId, true);
			showFirstTip();
			// A daemon Timer runs clockTask at once and then every 300 ms; onPause cancels it, and
			// a cancelled Timer cannot take new tasks.
			timer = new Timer(true);
			timer.schedule(clockTask, 0, 300);
		} else {
			// Without the tip, playSoundIfTipSeen decides between the exit dialog and the section
			// sound.
			playSoundIfTipSeen();
		}
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so batteryReceiver gets the current level
	 * straight after registering; onDestroy unregisters it.
	 */
	private void registerBatteryReceiver() {
		// 电池信息
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, intentFilter);
	}

	/**
	 * Makes the tip layout visible and loads the bundled progress image into loadRectApng through
	 * ImageLoaderHelper.
	 */
	private void showFirstTip() {
		firstTipLayout.setVisibility(View.VISIBLE);
		ImageLoaderHelper.getInstance().display("assets://apng/section_progress.png",
				loadRectApng,
				new ImageLoaderHelper.DisplayOptions(1, true));
	}

	/**
	 * When the stored "TipStatus" is false it opens the exit dialog with status 2; otherwise it
	 * plays the sound of the section whose index is saved under "mPosition", default 0. Only an
	 * empty sectionList is guarded, so the saved index must be within the list.
	 */
	final void playSoundIfTipSeen() {
		if (!ShareSaveUtil.doGetBoolean(StartStudyActivityNew.this, "TipStatus",
				false)) {
			showExitDialog(2);
		} else {
			if (sectionList.size() > 0) {
				MediaPlayerUtil
						.getInstance()
						.doStartSoundPlaying(
								sectionList
										.get(ShareSaveUtil.doGetInt(
												StartStudyActivityNew.this,
												"mPosition", 0)).sound.src);
			}
		}
	}

    /**
     * Caches every view, reads the Intent extras, builds the share and feature dialogs, the
     * MediaPlayer and the broadcast receiver, sizes the camera and video areas to the screen width
     * and starts the clock thread. It always returns null.
     */
    public View bindViews(){
		loadingBg = (ImageView) findViewById(R.id.loading_bg);
		timeTv = (TextView) findViewById(R.id.time_tv);
		batteryText = (TextView) findViewById(R.id.battery_power_text);

		firstTip = (TextView) findViewById(R.id.first_tip);
		firstTipCount = (TextView) findViewById(R.id.first_tip_count);
		loadRectApng = (ImageView) findViewById(R.id.load_rectangle_apng);
		firstTipLayout = (LinearLayout) findViewById(R.id.first_tip_parentlayout);

		// 非WIFI提示布局
		wifilessLayout = (RelativeLayout) findViewById(R.id.view_wifiless_tip);
		wifilessContinueLayout = (LinearLayout) findViewById(R.id.wifiless_continueplay);

		finishImageView = (ImageView) findViewById(R.id.finish_imageview);
		showAllButton = (ImageView) findViewById(R.id.iv_showall);
		hintAllButton = (ImageView)findViewById(R.id.iv_hintall);

		costmasTip = (TextView) findViewById(R.id.tv_costams_tip);
		studyTwLayout = (LinearLayout) findViewById(R.id.btn_study_tw);
		studyVideoLayout = (LinearLayout) findViewById(R.id.btn_study_video);

		makeupUtilLayout = (LinearLayout) findViewById(R.id.makeup_util_layout);
		makeupUtilGroup = (RadioGroup) findViewById(R.id.makeup_util);
		blackEyeRadio = (RadioButton) findViewById(R.id.btn_blackeye);
		pimpleRadio = (RadioButton) findViewById(R.id.btn_pimple);
		frecklesRadio = (RadioButton) findViewById(R.id.btn_freckles);
		scarRadio = (RadioButton) findViewById(R.id.btn_scar);
		pitRadio = (RadioButton) findViewById(R.id.btn_pit);

		centerButton = (Button) findViewById(R.id.center_bt);

		// Screen density is cached here for later dp conversions.
		density = getResources().getDisplayMetrics().density;
		// 视频播放模块
		finishVideoButton = (ImageView) findViewById(R.id.finish_video_bt);
		returnSmallVideo = (ImageView) findViewById(R.id.return_smallvideo);
		videoName = (TextView) findViewById(R.id.video_name);
		nowTime = (TextView) findViewById(R.id.now_time);

		allTime = (TextView) findViewById(R.id.all_time);

		// 底部按钮栏
		footerLayout = (LinearLayout) findViewById(R.id.layout_start_study_footer);
		maskingLayout = (LinearLayout) findViewById(R.id.masking_layout);

		contentPager = (WrapContentViewPager) findViewById(R.id.viewPager_start_study);
		replayButton = (ImageView) findViewById(R.id.replay_bt);
		textDescView = (TextView) findViewById(R.id.text_desc_view);
		textAllDescView = (TextView) findViewById(R.id.text_all_desc_view);
		voiceButton = (TextView) findViewById(R.id.btn_voice);
		videoButton = (TextView) findViewById(R.id.btn_video);
		dynamicsButton = (TextView) findViewById(R.id.btn_dynamics);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressLayout = (RelativeLayout) findViewById(R.id.progressBar_layout);
		// The progress bar starts at a fixed value of 20.
		progressBar.setProgress(20);
		updateVoiceButton();

		videoCommentLayout = (LinearLayout) findViewById(R.id.btn_video_comment);
		userId = ShareSaveUtil.doGetUserID(StartStudyActivityNew.this);

		stepName = getIntent().getStringExtra("MakeupStepName");
		makeupItemId = getIntent().getStringExtra("makeupItemId");
		// 是否弹出分享
		noShare = getIntent().getBooleanExtra("dontShare", false);
		// Extras read here: "dontShare" suppresses the end-of-lesson dialog, and
		// "dontShowFirstTis" suppresses the first-use tip checked in onCreate.
		dontShowFirstTip = getIntent().getBooleanExtra("dontShowFirstTis",
				false);
		dontShowUtilLayout = getIntent().getBooleanExtra("dontShowUtilLayout",
				false);
		// The footer toolbar is hidden when the Intent asks for no util layout.
		footerLayout.setVisibility(dontShowUtilLayout ? View.GONE : View.VISIBLE);
		// 统计当前化妆项信息
		ConstantUtil.makeUpItemID = makeupItemId;
		ConstantUtil.makeUpItemName = stepName;
		lessonIds = getIntent().getStringExtra("methodLessonIds");
		makeupIconList = new ArrayList<MakeupIconBean>();
		sectionList = new ArrayList<Section>();
		sectionTitles = new ArrayList<String>();
		imageLoader = ImageLoader.getInstance();

		faceCameraView = (FaceCameraView)findViewById(R.id.face_camera_view);
		faceCameraView.setFaceDetectListener(this);
		faceCameraView.setOnTouchListener(this);
		faceCameraView.setLongClickable(true);
		// The camera view and the permission tip are made square at the full screen width with no
		// margins; on a 1080 px wide screen both become 1080 by 1080.
		int screenWidth = DeviceUtil.doGetScreenWidth(this);
		RelativeLayout.LayoutParams faceViewLayoutParams= (RelativeLayout.LayoutParams)
				faceCameraView.getLayoutParams();
		faceViewLayoutParams.width = screenWidth;
		faceViewLayoutParams.height = screenWidth;
		faceViewLayoutParams.setMargins(0,0,0,0);
		faceCameraView.setLayoutParams(faceViewLayoutParams);
		noFaceTips = (TextView) findViewById(R.id.no_face_tips);
		noCameraPermissionLayout = (RelativeLayout) findViewById(R.id.no_camera_permission_tips);
		topEyeShadowTips = (TextView) findViewById(R.id.top_eye_shadow_tips);
		sectionNoRegionsTips = (TextView) findViewById(R.id.section_no_regions_tips);

		ViewGroup.LayoutParams cameraPermissionLayoutParams= noCameraPermissionLayout
				.getLayoutParams();
		cameraPermissionLayoutParams.width = screenWidth;
		cameraPermissionLayoutParams.height = screenWidth;
		noCameraPermissionLayout.setLayoutParams(cameraPermissionLayoutParams);

		findViewById(R.id.btn_goto_setting_camera).setOnClickListener(this);

		/** 实物图片对应的浮层显示 */
		featureIconView = LayoutInflater.from(this).inflate(
				R.layout.dialog_feature_icon_show, null);
		// The feature-icon dialog is created once here and reused by showColorBlocks.
		featureIconDialog = DialogUtil.doCreateDialog(this, featureIconView,
				17, 200, 0);
		featureIconImageView = (ImageView) featureIconView
				.findViewById(R.id.img_makeup_feature_icon);

		colorButtons = new ArrayList<Button>();

		/** 分享对应的对话框 */
		shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share,null);
		shareToFriendLayout = (LinearLayout) shareView.findViewById(R.id.share_to_friend);
		shareToCircleLayout = (LinearLayout) shareView.findViewById(R.id.share_to_circle);
		// The share sheet sits at the bottom of the screen and closes on a tap outside it.
		shareDialog = DialogUtil.doCreateDialog(this, shareView , Gravity.BOTTOM,0, 0);
		shareDialog.setCanceledOnTouchOutside(true);
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		registerStartReceiver();

		mediaPlayer = new MediaPlayer();
		progressTask = new PlayProgressTask();

		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		contentAllLayout = (RelativeLayout) findViewById(R.id.content_all_layout);

		nullVideoView = (RelativeLayout) findViewById(R.id.view_null);
		nullVideoCloseButton = (ImageView) findViewById(R.id.null_video_colse);
		// 视频对应布局
		videoFrameLayout = (FrameLayout) findViewById(R.id.video_framelayout);
		videoLinearLayout = (LinearLayout) findViewById(R.id.video_linearlayout);

		finishVideoLayout = (RelativeLayout) findViewById(R.id.finish_video);

		findViewById(R.id.wifi_video_colse).setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (ImageView) findViewById(R.id.play);
		changeButton = (ImageView) findViewById(R.id.change);
		playButton.setEnabled(false);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		videoControlLayout = (RelativeLayout)findViewById(R.id.rl2);
		videoLoadingView = findViewById(R.id.pb);
		playerDefaultBg = (TextView) findViewById(R.id.player_default_bg);

		// Raising these two layouts puts the mask and the video above the other children of their
		// parent.
		maskingLayout.bringToFront();
		videoLinearLayout.bringToFront();
		myGallery = (MyGallery) findViewById(R.id.gallery_my);
		colorListView = (HorizontalListView) findViewById(R.id.colorlist_layout);
		colorListAdapter = new ColorEntryAdapter(new ArrayList<>(), context);
		colorListView.setAdapter(colorListAdapter);
		ViewGroup.LayoutParams layoutParams = videoFrameLayout.getLayoutParams();
		// A 16:9 height from the screen width, multiplying before the integer division: 1080 * 9 /
		// 16 gives 607.
		layoutParams
				.height = DeviceUtil.doGetScreenWidth(context) * 9 / 16;
		videoFrameLayout.setLayoutParams(layoutParams);

		centerButton.setOnClickListener(this);

		studyTwLayout.setOnClickListener(this);
		studyVideoLayout.setOnClickListener(this);
		showAllButton.setOnClickListener(this);
		hintAllButton.setOnClickListener(this);
		nullVideoCloseButton.setOnClickListener(this);
		contentAllLayout.setOnClickListener(this);
		makeupUtilGroup.setOnCheckedChangeListener(checkedChangeListener);
		wifilessContinueLayout.setOnClickListener(this);
		firstTip.setText(context.getString(R.string.tip_first_subtitle_name,
				stepName));
		// Per-item flag, keyed by makeupItemId, that onCreate sets once the first tip has been
		// shown.
		dontShowTip = ShareSaveUtil.doGetBoolean(context, makeupItemId, false);

		batteryView = (BatteryView) findViewById(R.id.battery_power);
		// The battery view starts full until batteryReceiver reports a level.
		batteryView.setBatteryLevel(100F);
		// Builds the clock text: Calendar.AM_PM is 0 before noon and 1 after, and "hh:mm" is
		// 12-hour, so 14:05 shows as "02:05 PM".
		long system = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(system);
		String approach = null;
		if (calendar.get(Calendar.AM_PM) > 0) {
			approach = " PM";
		}else{
			approach = " AM";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
		Date date = new Date();
		String timeString = simpleDateFormat.format(date);
		timeTv.setText(timeString + approach);
		// batteryPower is still its default of 0 at this point.
		batteryText.setText(batteryPower + "%");
		// The clock thread runs until onDestroy interrupts it.
		clockThread = new ClockThread();
		clockThread.start();
		return null;
    }

	/**
	 * Prepares the static/dynamic choice from the stored flags. On first use it builds the tip
	 * dialog and the system-type dialog, and shows the tip at once if the stored choice is
	 * dynamic; later it switches straight to dynamic mode when the stored choice says so.
	 */
	private void initFeatureDialogs() {
		// 是否第一次进入动以检测dialog强引导
		isFirstDynamic = ShareSaveUtil.doGetBoolean(this, "isFirstDynamic",
				true);
		// dialog中单选按钮是否选择
		isStatic = ShareSaveUtil.doGetBoolean(this, "isStatic", true);
		// isStaticMode starts from the stored choice before any switch.
		isStaticMode = isStatic;
		// The two dialogs are built only on first use; btn_dynamics shows dynamicTipDialog only
		// while "isFirstDynamic" is still true.
		if (isFirstDynamic){
			View dynamicLayout = LayoutInflater.from(this).inflate(R.layout.dialog_dynamic_function_tip, null);
			dynamicTipDialog = DialogUtil.doCreateDialog(this, dynamicLayout,
					17, 160, 0);
			dynamicTipDialog.setCancelable(false);

			dynamicLayout.findViewById(R.id.btn_function_tip_ok).setOnClickListener(this);

			View firstLayout = LayoutInflater.from(this).inflate(
					R.layout.dialog_select_system, null);
			systemTypeDialog = DialogUtil.doCreateDialog(this, firstLayout,
					17, 80, 0);
			systemTypeDialog.setCancelable(false);

			firstLayout.findViewById(R.id.dynamic_region_layout)
					.setOnClickListener(this);
			firstLayout.findViewById(R.id.static_region_layout)
					.setOnClickListener(this);

			dynamicRadioImage = (ImageView) firstLayout
					.findViewById(R.id.dynamic_radio_button);
			staticRadioImage = (ImageView) firstLayout
					.findViewById(R.id.static_radio_button);
			systemTypeOkButton = (Button) firstLayout
					.findViewById(R.id.btn_system_type_ok);
			systemTypeOkButton.setOnClickListener(this);
			// The OK button stays unclickable until a dynamic or static option is tapped.
			systemTypeOkButton.setClickable(false);
			// Showing the tip also clears "isFirstDynamic", so later presses of btn_dynamics
			// toggle the mode directly.
			if (!isStatic){
				dynamicTipDialog.show();
				ShareSaveUtil.doEditBoolean(this, "isFirstDynamic", false);
			}
		}else {
			// switchDynamicState flips the mode based on dynamicsButton's text, so this reaches
			// the dynamic branch only when the text is "静态" at this point.
			if (!isStatic) {
				switchDynamicState(false);
			}
		}
		// The first-start flag is read only in static mode; onDestroy writes it false once it was
		// true.
		if (isStatic) {
			isFirstStartStudy = ShareSaveUtil.doGetBoolean(
					StartStudyActivityNew.this, "isFirstStartStudyShow", true);
		}
	}

	/**
	 * Lays the screen out for the new orientation. Landscape hides the pager, the text, the footer
	 * and the util bar and gives the video the full height; portrait restores them with a 16:9
	 * video height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the small-screen icon and the return button replace the full-screen icon
		// and the close button.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			contentPager.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);

			//横屏下重置播放器大小
			ViewGroup.LayoutParams layoutParams3 = videoFrameLayout.getLayoutParams();
			layoutParams3.height =
					ViewGroup.LayoutParams.MATCH_PARENT ;
			videoLinearLayout.setVisibility(View.VISIBLE);
			videoFrameLayout.setVisibility(View.VISIBLE);
			videoFrameLayout.setLayoutParams(layoutParams3);
			makeupUtilLayout.setVisibility(View.GONE);
			changeButton.setBackground(getResources().getDrawable(
					R.mipmap.icon_small_screen));
			finishVideoButton.setVisibility(View.GONE);
			returnSmallVideo.setVisibility(View.VISIBLE);
		} else {
			// Portrait reverses each landscape change and swaps the icons back.
			changeButton.setBackground(getResources().getDrawable(R.mipmap.icon_full_screen));
			finishVideoButton.setVisibility(View.VISIBLE);
			returnSmallVideo.setVisibility(View.GONE);
			footerLayout.setVisibility(View.VISIBLE);
			contentPager.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			videoLinearLayout.setVisibility(View.VISIBLE);
			videoFrameLayout.setVisibility(View.VISIBLE);
			// Same 16:9 height as in bindViews, from the current screen width.
			ViewGroup.LayoutParams layoutParams = videoFrameLayout.getLayoutParams();
			layoutParams
					.height = DeviceUtil.doGetScreenWidth(context) * 9 / 16;
			videoLinearLayout.setVisibility(View.VISIBLE);
			videoFrameLayout.setVisibility(View.VISIBLE);
			videoFrameLayout.setLayoutParams(layoutParams);
			makeupUtilLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the gallery with one entry per makeup icon, 10 dp apart, and resets both the gallery
	 * selection and selectedIconIndex to the first icon. A null or empty icon list leaves the
	 * gallery unchanged.
	 */
	void loadMakeupIcons(final Lesson lesson) {
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0) {

			int count = lesson.makeupIcons.size();
			iconAdapter = new MakeupIconGalleryAdapter(this, count,
					lesson.makeupIcons);
			myGallery.setSpacing(ScreenUtil.dip2px(this, 10));
			myGallery.setAdapter(iconAdapter);

			// The gallery listener gets the lesson so that icon changes can act on it.
			final LessonGalleryItemListener listener = new LessonGalleryItemListener(
					this, lesson);

			myGallery.setListener(listener);

			myGallery
					.setSelection(INITIAL_INDEX);

			selectedIconIndex = INITIAL_INDEX;
		}
	}

	/**
	 * The second argument is used as a section index inside the selected icon. It refreshes the
	 * color items and sizes the list: with more than one color each filled entry takes 24 dp and
	 * each remaining one 21 dp, otherwise the list is a fixed 90 dp with no background.
	 */
	void updateColorList(final Lesson lesson,int selectedSubMakeupIconIndex) {
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0) {
			colorListView.setVisibility(View.VISIBLE);
			// Items are replaced only when the icon has colors and the section at that index has a
			// color list; otherwise the previous items stay.
			if (lesson.makeupIcons.get(selectedIconIndex).colorList != null &&
					lesson.makeupIcons.get(selectedIconIndex).sections != null &&
					lesson.makeupIcons.get(selectedIconIndex).sections.size() > selectedSubMakeupIconIndex &&
					lesson.makeupIcons.get(selectedIconIndex).sections.get(selectedSubMakeupIconIndex).colorList != null &&
					lesson.makeupIcons.get(selectedIconIndex).colorList.size() > 0){
				colorListAdapter.setItems(
						lesson.makeupIcons.get(selectedIconIndex).colorList,
						lesson.makeupIcons.get(selectedIconIndex).sections.get(selectedSubMakeupIconIndex).colorList);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorListView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The wide layout needs at least two colors on the icon; a single color falls to the
			// fixed-width branch.
			if (lesson.makeupIcons.get(selectedIconIndex).colorList != null &&
					lesson.makeupIcons.get(selectedIconIndex).sections != null &&
					lesson.makeupIcons.get(selectedIconIndex).sections.size() > selectedSubMakeupIconIndex &&
					lesson.makeupIcons.get(selectedIconIndex).sections.get(selectedSubMakeupIconIndex).colorList != null &&
					lesson.makeupIcons.get(selectedIconIndex).colorList.size() > 1){
				colorListView.setBackgroundResource(R.drawable.background_study_top);
				int total = lesson.makeupIcons.get(selectedIconIndex).colorList.size();
				int filled = lesson.makeupIcons.get(selectedIconIndex).sections.get(selectedSubMakeupIconIndex).colorList.size();
				// Example: 5 colors on the icon with 2 filled for the section gives 3 intervals,
				// so the width is 2 * 24 dp + 3 * 21 dp = 111 dp.
				int intervals = total - filled;

				int currentLen = DimenUtils.dp2px(context, 21.0F) * intervals;
				int tileLen = filled * DimenUtils.dp2px(context, 24.0F);
				layoutParams.width = tileLen + currentLen;
			}else{
				layoutParams.width = DimenUtils.dp2px(context, 90);
				colorListView.setBackground(null);
			}
			colorListView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Applies the margins only when the view's layout params support margins; other views are left
	 * unchanged.
	 */
	public void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams())
					.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/**
	 * Attaches the pager, button and share listeners, then the MediaPlayer listeners.
	 */
	private void bindListeners() {
		contentPager.addOnPageChangeListener(this);
		contentPager.setOnTouchListener(new StudyTouchListener(this));
		voiceButton.setOnClickListener(this);
		videoCommentLayout.setOnClickListener(this);
		shareToFriendLayout.setOnClickListener(this);
		shareToCircleLayout.setOnClickListener(this);

		videoButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		finishVideoLayout.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		dynamicsButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		finishImageView.setOnClickListener(this);

		// The media listeners go on the current MediaPlayer instance, so bindMediaListeners is
		// called again wherever a new player replaces it.
		bindMediaListeners();
	}

	/**
	 * Sets buffering, completion and prepared listeners on the current MediaPlayer and the seek
	 * listener on seekBar. VideoPlayThread later replaces the prepared listener with a
	 * VideoPreparedListener.
	 */
	private void bindMediaListeners() {
		mediaPlayer.setOnBufferingUpdateListener(new StudyBufferingListener(this));
		mediaPlayer.setOnCompletionListener(new StudyCompletionListener(this));
		mediaPlayer.setOnPreparedListener(new StudyVideoPreparedListener(this));
		seekBar.setOnSeekBarChangeListener(new StudyVideoSeekBarListener(this));
	}

	/**
	 * An empty "methodLessonIds" extra loads the lesson by makeupItemId; otherwise the id list is
	 * sent with a different LessonInfoRequest class.
	 */
	private void loadLesson() {
		if (TextUtils.isEmpty(lessonIds)) {
			loadLessonById();
		}else {
			loadLessonByIds(lessonIds);
		}
	}

	/**
	 * Shows the loading background and dialog, which loadSections hides again; the callback gets a
	 * main-looper Handler together with the request.
	 */
	private void loadLessonByIds(String lessonIds) {
		loadingBg.setVisibility(View.VISIBLE);
		loadingDialog.show();
		// Built on the main looper, so the callback can post UI work to the main thread whatever
		// thread it runs on.
		Handler handler = new Handler(Looper.getMainLooper());
		LessonInfoRequest request = new LessonInfoRequest(
				lessonIds);
		NetworkManager.getInstance(this).sendRequest(request, new LessonByIdsResponseCallback(this,request,handler));
	}

	/**
	 * Same flow as loadLessonByIds, but the request is built from the single makeupItemId.
	 */
	private void loadLessonById() {
		loadingBg.setVisibility(View.VISIBLE);
		loadingDialog.show();
		Handler handler = new Handler(Looper.getMainLooper());
		com.selderia.makeup.network.request.lesson.LessonInfoRequest request = new com.selderia.makeup.network.request.lesson.LessonInfoRequest(
				makeupItemId);
		NetworkManager.getInstance(this).sendRequest(request, new LessonByIdResponseCallback(this,request,handler));
	}

	/**
	 * Rebuilds the pager for one icon of the lesson: fills sectionList from that icon's sections,
	 * creates one StartStudyFragment page per section and shows page 0. The lesson must not be
	 * null, and subMakeupIconIndex must be a valid icon index when the icon list is non-empty.
	 */
	final void loadSections(Lesson lesson, int subMakeupIconIndex) {
		// Both lists are cleared first, so an icon with no sections gives an empty pager.
		makeupIconList.clear();
		sectionList.clear();
		if (lesson.makeupIcons != null && lesson.makeupIcons.size() > 0) {
			MakeupIconBean iconBean = lesson.makeupIcons.get(subMakeupIconIndex);
			if (iconBean.sections != null && iconBean.sections.size() > 0) {
				for (Section section : iconBean.sections) {
					// Each section is stamped with its icon's name before it is added.
					section.chapterName = iconBean.name;
					sectionList.add(section);
					sectionTitles.add(iconBean.name
							+ " \u2014 "
							+ section.name);
				}
			}
		}

		// The fragment adapter takes its data from the provider built on this lesson.
		LessonSectionPairProvider provider = new LessonSectionPairProvider(this,lesson);
		pagerAdapter = new BaseMakeUpFragmentAdapter(
				getSupportFragmentManager(), this, provider);
		pagerAdapter.addFragments(StartStudyFragment.class, sectionList.size());
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(INITIAL_INDEX);

		// The three updates are called directly for page 0 rather than waiting for a page-change
		// callback.
		updateSectionContent(INITIAL_INDEX);
		updateVideoInfo(INITIAL_INDEX);
		updateFaceRegions(INITIAL_INDEX);

		// Only the first load with icon 0 stops the section sound and saves currentSection under
		// "mPosition".
		if (subMakeupIconIndex == 0 && firstLoad) {
			stopPlayback();
			ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
					"mPosition", currentSection);
			firstLoad = false;
		}
		// Ends the loading state that loadLessonById and loadLessonByIds began.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismissLoading();
		}
		loadingBg.setVisibility(View.GONE);
	}

	//切换主要项目后需要重新按照逻辑显示
	void updateConcealerTabs(int currentIndex) {
		// Rebuilds the concealer radio tabs for the icon at currentIndex. For a "并行" icon with 1
		// to 5 sections it shows that many buttons in the fixed order pit, black eye, pimple,
		// freckles, scar, and sets each one's drawable and text from the section at the same
		// index; with 3 sections, pit, blackEye and pimple show sections 0, 1 and 2. The helpers
		// read the icon at selectedIconIndex, so both indexes must point to the same icon, and
		// currentIndex must be in range.
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0
				&& lesson.makeupIcons.get(currentIndex) != null
				&& !TextUtils.isEmpty(lesson.makeupIcons.get(currentIndex).showType)) {
			// The group is visible only for a "并行" icon while in static mode.
			makeupUtilGroup.setVisibility(lesson.makeupIcons
					.get(currentIndex).showType
					.equals("并行")
					&& isStaticMode ? View.VISIBLE : View.GONE);
			// All five buttons are hidden first, so a section count above 5 leaves the group with
			// no visible buttons.
			if (lesson.makeupIcons.get(currentIndex).showType
					.equals("并行")
					&& lesson.makeupIcons.get(currentIndex).sections != null
					&& lesson.makeupIcons.get(currentIndex).sections.size() > 0) {
				pitRadio.setVisibility(View.GONE);
				blackEyeRadio.setVisibility(View.GONE);
				pimpleRadio.setVisibility(View.GONE);
				frecklesRadio.setVisibility(View.GONE);
				scarRadio.setVisibility(View.GONE);

				if (lesson.makeupIcons.get(currentIndex).sections.size() == 1) {
					pitRadio.setVisibility(View.VISIBLE);
					pitRadio.setCompoundDrawables(null,
							getConcealerDrawable(0, true), null, null);
					pitRadio.setText(getConcealerDesc(0));
				}else if (lesson.makeupIcons.get(currentIndex).sections
						.size() == 2) {
					pitRadio.setVisibility(View.VISIBLE);
					blackEyeRadio.setVisibility(View.VISIBLE);
					pitRadio.setText(getConcealerDesc(0));
					blackEyeRadio.setText(getConcealerDesc(1));
					pitRadio.setCompoundDrawables(null,
							getConcealerDrawable(0, true), null, null);
					blackEyeRadio.setCompoundDrawables(null,
							getConcealerDrawable(1, false), null, null);
				}else if (lesson.makeupIcons.get(currentIndex).sections
						.size() == 3) {
					pitRadio.setVisibility(View.VISIBLE);
					blackEyeRadio.setVisibility(View.VISIBLE);
					pimpleRadio.setVisibility(View.VISIBLE);
					pitRadio.setCompoundDrawables(null,
							getConcealerDrawable(0, true), null, null);
					blackEyeRadio.setCompoundDrawables(null,
							getConcealerDrawable(1, false), null, null);
					pimpleRadio.setCompoundDrawables(null,
							getConcealerDrawable(2, false), null, null);
					pitRadio.setText(getConcealerDesc(0));
					blackEyeRadio.setText(getConcealerDesc(1));
					pimpleRadio.setText(getConcealerDesc(2));
				}else if (lesson.makeupIcons.get(currentIndex).sections
						.size() == 4) {
					pitRadio.setVisibility(View.VISIBLE);
					blackEyeRadio.setVisibility(View.VISIBLE);
					pimpleRadio.setVisibility(View.VISIBLE);
					frecklesRadio.setVisibility(View.VISIBLE);
					pitRadio.setCompoundDrawables(null,
							getConcealerDrawable(0, true), null, null);
					blackEyeRadio.setCompoundDrawables(null,
							getConcealerDrawable(1, false), null, null);
					pimpleRadio.setCompoundDrawables(null,
							getConcealerDrawable(2, false), null, null);
					frecklesRadio.setCompoundDrawables(null,
							getConcealerDrawable(3, false), null, null);
					pitRadio.setText(getConcealerDesc(0));
					blackEyeRadio.setText(getConcealerDesc(1));
					pimpleRadio.setText(getConcealerDesc(2));
					frecklesRadio.setText(getConcealerDesc(3));
				}else if (lesson.makeupIcons.get(currentIndex).sections
						.size() == 5) {
					pitRadio.setVisibility(View.VISIBLE);
					blackEyeRadio.setVisibility(View.VISIBLE);
					pimpleRadio.setVisibility(View.VISIBLE);
					frecklesRadio.setVisibility(View.VISIBLE);
					scarRadio.setVisibility(View.VISIBLE);
					pitRadio.setCompoundDrawables(null,
							getConcealerDrawable(0, true), null, null);
					blackEyeRadio.setCompoundDrawables(null,
							getConcealerDrawable(1, false), null, null);
					pimpleRadio.setCompoundDrawables(null,
							getConcealerDrawable(2, false), null, null);
					frecklesRadio.setCompoundDrawables(null,
							getConcealerDrawable(3, false), null, null);
					scarRadio.setCompoundDrawables(null,
							getConcealerDrawable(4, false), null, null);
					pitRadio.setText(getConcealerDesc(0));
					blackEyeRadio.setText(getConcealerDesc(1));
					pimpleRadio.setText(getConcealerDesc(2));
					frecklesRadio.setText(getConcealerDesc(3));
					scarRadio.setText(getConcealerDesc(4));
				}
				// The first tab is checked, and a change in checked state goes through the group's
				// checkedChangeListener.
				pitRadio.setChecked(true);
				// Clears any pending skip so the next idle scroll on this icon is handled
				// normally.
				skipNextSwitch = false;
			}
		}
	}

	/**
	 * Maps a section's concealerType from 1 to 5 onto the pit, black eye, pimple, freckles or scar
	 * selector. Any other type gives null, which clears the button's top drawable.
	 */
	private Drawable getConcealerDrawable(int section, boolean check) {
		Section sectionItem = lesson.makeupIcons.get(selectedIconIndex).sections.get(section);
		Drawable drawable = null;
		if (sectionItem.concealerType == 1) {
			if (check) {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_pit_selector);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_pit_selector);
			}
		} else if (sectionItem.concealerType == 2) {
			if (check) {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_black_eye_selector);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_black_eye_selector);
			}
		} else if (sectionItem.concealerType == 3) {
			if (check) {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_pimple_selector);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_pimple_selector);
			}
		} else if (sectionItem.concealerType == 4) {
			if (check) {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_freckles_selector);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_freckles_selector);
			}
		} else if (sectionItem.concealerType == 5) {
			if (check) {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_scar_selector);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.btn_scar_selector);
			}
		}
		// setCompoundDrawables uses a drawable's bounds as they are, so they are set to its
		// minimum size first.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		return drawable;
	}

	/**
	 * Returns the section's concealerDesc from the icon at selectedIconIndex, or "" when the
	 * lesson or its icons are missing or the index is out of range; the section index itself is
	 * not checked.
	 */
	private String getConcealerDesc(int section) {
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0 && lesson.makeupIcons.size() > selectedIconIndex)
			return lesson.makeupIcons.get(selectedIconIndex).sections.get(section).concealerDesc;
		return "";
	}

	/**
	 * Shows the HTML content of the section at currentPosition in both the short and the full
	 * description views and sets the custom-state badge. Sections with empty content keep the
	 * previous text.
	 */
	private void updateSectionContent(int currentPosition) {
		if (sectionList != null && sectionList.size() > 0) {
			Section currendSectionObject = sectionList.get(currentPosition);
			if (currendSectionObject != null) {
				if (!TextUtils.isEmpty(currendSectionObject.content)) {

					// The content is parsed once and the same Spanned goes to both views.
					Spanned spanned = Html.fromHtml(currendSectionObject.content);

					textDescView.setText(spanned);
					textAllDescView.setText(spanned);
					// Fresh layout listeners are added after each text change so that heights and
					// the show-all button can be measured once the new text has been laid out.
					contentLayout.getViewTreeObserver()
							.addOnGlobalLayoutListener(
									new ContentHeightLayoutListener(this));
					textAllDescView.getViewTreeObserver()
							.addOnGlobalLayoutListener(new ShowAllButtonLayoutListener(this));
				}

				// customState 1 and 2 pick the two badge images; any other value hides the badge.
				if (currendSectionObject.customState == 1) {
					costmasTip.setVisibility(View.VISIBLE);
					costmasTip.setBackground(context.getResources().getDrawable(
							R.mipmap.icon_costmas_p));

				}else if (currendSectionObject.customState == 2) {
					costmasTip.setVisibility(View.VISIBLE);
					costmasTip.setBackground(context.getResources().getDrawable(
							R.mipmap.icon_costmas_n));

				} else {
					costmasTip.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Stores the video URL, name and total time of the section at currentPosition.
	 */
	private void updateVideoInfo(int currentPosition) {
		if (sectionList != null && sectionList.size() > 0) {
			currentSectionItem = sectionList.get(currentPosition);
			if (currentSectionItem != null && currentSectionItem.makeupVideo != null) {
				videoUrl = currentSectionItem.makeupVideo.url;
				videoName.setText(currentSectionItem.makeupVideo.name);
				// The total time label is produced by DateUtils.formatCommonTime from 0 and the
				// video's duration minus one.
				allTime.setText(DateUtils.formatCommonTime(0L, currentSectionItem.makeupVideo.duration - 1L));
			}else {
				// An empty URL makes btn_video show the no-video view instead of playing; the name
				// and time labels keep their previous values.
				videoUrl = "";
			}
		}
	}

	/**
	 * A new confirm dialog is made on each call, and the user's answer goes to
	 * StudyDialogChoiceListener.
	 */
	private void showNonWifiDialog() {
		nonWifiDialog = new ConfirmDialog(this, "当前为非WiFi网络，将使用少量手机流量",
				new StudyDialogChoiceListener(this));
		nonWifiDialog.show();
	}

	/**
	 * Dispatches every click on this screen by view id. The shared statistics map carries
	 * "MakeupItemId" when it is set, plus userId.
	 */
	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(makeupItemId)) {
			map.put("MakeupItemId", makeupItemId);
		}
		map.put("userId", userId);
		switch (v.getId()) {
			// Taps on the video surface toggle the play, size and close controls, tracked by
			// isFullscreenControls.
			case R.id.mSurfaceView:
				if (isFullscreenControls) {
					playButton.setVisibility(View.GONE);
					videoControlLayout.setVisibility(View.GONE);
					changeButton.setVisibility(View.GONE);
					finishVideoLayout.setVisibility(View.GONE);
					isFullscreenControls = false;
				} else {
					videoControlLayout.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.VISIBLE);
					changeButton.setVisibility(View.VISIBLE);
					surfaceView.setVisibility(View.VISIBLE);
					finishVideoLayout.setVisibility(View.VISIBLE);
					isFullscreenControls = true;
				}
				break;
			case R.id.img_finish:
				finish();
				break;
			// Logs the event, then opens the color-block dialog for the current section.
			case R.id.img_color_view: {
				DataUtil.getInstance().doStatistic(this,
						"Event_Makeup_Steps_Details_ColorBlocks_ID", map);
				showColorBlocks();
			}
			break;
			// Sharing requires the stored "LoginStatus"; without it LoginActivity starts for
			// result 1101, and onActivityResult goes on to request the share once the result code
			// is 1100.
			case R.id.img_share: {
				DataUtil.getInstance().doStatistic(this,
						"Event_Makeup_Steps_Details_Shared_ID", map);
				boolean isLogin = ShareSaveUtil.doGetBoolean(
						StartStudyActivityNew.this, "LoginStatus", false);
				if (!isLogin) {
					Intent i = new Intent();
					i.setClass(this, LoginActivity.class);
					i.putExtra("isNeedReturn", true);
					startActivityForResult(i, 1101);
				} else {
					requestShare(true);
				}
			}
				break;
			// shareContent(0) and shareContent(1) are the two share targets; both stop the section
			// sound and save the current section.
			case R.id.share_to_friend:
				shareContent(0);
				stopPlayback();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"mPosition", currentSection);
				break;
			// Opens this app's page in the system settings so camera permission can be granted;
			// API 9 and later use the app-details action with a "package" URI, earlier versions
			// open the InstalledAppDetails component directly.
			case R.id.btn_goto_setting_camera: {
				// 打开本应用的系统设置页
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
				} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName",
							getPackageName());
				}
				startActivity(intent);
			}
				break;
			// Logs the current section's name when it is in range, then shows the same exit dialog
			// (status 3) as the back key.
			case R.id.finish_imageview:
				if (sectionList != null && sectionList.size() > 0
						&& sectionList.size() > currentSection) {
					statisticMap.put("section",
							sectionList.get(currentSection).name);
					DataUtil.getInstance().doStatistic(this,
							"Event_Makeup_Steps_Details_Close_ID", statisticMap);
				}
				showExitDialog(3);
				break;
			// Opens the top dialog for the current icon; the dismiss listener gets the dialog.
			case R.id.center_bt: {
				if (lesson != null){
					StudyTopDialog dialog = new StudyTopDialog(
							context, lesson, selectedIconIndex);
					dialog.show(
							new ConfirmDialogDismissListener(this, dialog));
				}
			}
				break;
			case R.id.iv_showall:
				textDescView.setVisibility(View.INVISIBLE);
				showAllButton.setVisibility(View.INVISIBLE);
				contentAllLayout.setVisibility(View.VISIBLE);
				break;
			// The first press shows the tip, which leads through the system-type dialog to its OK
			// button; later presses toggle the mode at once.
			case R.id.btn_dynamics: {
				isFirstDynamic = ShareSaveUtil.doGetBoolean(this, "isFirstDynamic", true);
				if (isFirstDynamic){
					dynamicTipDialog.show();
					ShareSaveUtil.doEditBoolean(this, "isFirstDynamic", false);
				}else {
					switchDynamicState(false);
				}
			}
			break;
			// Opening the video has three outcomes: no URL shows the no-video view; on Wi-Fi, as
			// judged once in onCreate, playback starts; on mobile data the wifiless prompt shows
			// until wifiless_continueplay is tapped.
			case R.id.btn_video: {
				DataUtil.getInstance().doStatistic(this,
						"Event_Makeup_Steps_Details_Open_Video_ID", null);
				if (!TextUtils.isEmpty(videoUrl)) {
					nullVideoView.setVisibility(View.GONE);
					if (isWifi) {//WIFI
						// The section sound is stopped before the video starts.
						stopPlayback();
						if (mediaPlayer == null) {
							mediaPlayer = new MediaPlayer();
						}
						wifilessLayout.setVisibility(View.GONE);
						maskingLayout.setVisibility(View.VISIBLE);
						contentPager.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.VISIBLE);
						videoLinearLayout.setVisibility(View.VISIBLE);
						videoFrameLayout.setVisibility(View.VISIBLE);
						// Starts preparing the video from position 0; the surface callback added
						// below can start another VideoPlayThread when the surface is created.
						new VideoPlayThread(0).start();
						isPlayingFlag = true;
						bindMediaListeners();
						// With isInit true, switchDynamicState returns at once in static mode and
						// switches to static otherwise, so video playback always runs in static
						// mode.
						switchDynamicState(true);
						videoLoadingView.setVisibility(View.VISIBLE);
						playerDefaultBg.setVisibility(View.VISIBLE);
						seekBar.setVisibility(View.VISIBLE);

						replayButton.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						surfaceView.getHolder().setType(
								SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
						surfaceView.getHolder().setKeepScreenOn(true);// 保持屏幕常亮！！
						// Removing before adding keeps the callback registered once, however often
						// the video is reopened.
						surfaceView.getHolder().removeCallback(surfaceCallback);
						surfaceView.getHolder().addCallback(surfaceCallback);
						// Runs WifiResumePlaybackRunnable 3000 ms later on the thread running this
						// click handler.
						Handler handler = new Handler();
						handler.postDelayed(new WifiResumePlaybackRunnable(this),
								3000);
					} else {//流量
						progressLayout.setVisibility(View.GONE);
						maskingLayout.setVisibility(View.VISIBLE);
						contentPager.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.VISIBLE);
						videoLinearLayout.setVisibility(View.VISIBLE);
						videoFrameLayout.setVisibility(View.VISIBLE);
						wifilessLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// Without a URL the video frame stays hidden and the no-video view is shown
					// inside the video area.
					maskingLayout.setVisibility(View.VISIBLE);
					contentPager.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					videoLinearLayout.setVisibility(View.VISIBLE);
					videoFrameLayout.setVisibility(View.GONE);
					nullVideoView.setVisibility(View.VISIBLE);
				}

				break;
			}
			case R.id.btn_voice: {
				toggleVoice();
				break;
			}
			// Opens the comment screen for this item, passing id, name, thumbnail and a "from"
			// value of 0, then stops the section sound and saves the position.
			case R.id.btn_video_comment: {
				HashMap<String, String> mapx = new HashMap<String, String>();
				mapx.put("makeUpItemID", ConstantUtil.makeUpItemID);
				DataUtil.getInstance().doStatistic(this,
						"Event_Makeup_Steps_Details_Comment_ID", mapx);
				Intent i = new Intent(this, CommentActivity.class);
				i.putExtra("make_or_setup_id", makeupItemId);
				i.putExtra("make_or_setup_name", stepName);
				i.putExtra("make_show_thumbnail", thumbnailUrl);
				i.putExtra("from", 0);
				startActivity(i);
				stopPlayback();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"mPosition", currentSection);
			}

			break;
			// Both close buttons hide the video area and resume the section sound at the saved
			// "mPosition" index.
			case R.id.null_video_colse:
			case R.id.wifi_video_colse:
				contentPager.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				videoFrameLayout.setVisibility(View.GONE);
				videoLinearLayout.setVisibility(View.GONE);
				maskingLayout.setVisibility(View.GONE);
				// Only an empty list is guarded here; the saved index must be within sectionList.
				if (sectionList.size() > 0) {
					MediaPlayerUtil
							.getInstance()
							.doStartSoundPlaying(
									sectionList
											.get(ShareSaveUtil.doGetInt(
													StartStudyActivityNew.this,
													"mPosition", 0)).sound.src);
				}
				break;
			// In landscape the first press only goes back to portrait; in portrait it releases the
			// player and resumes the section sound when the saved index is in range.
			case R.id.finish_video:

				DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_Details_Close_Video_ID", null);
				if (isLandscape) {
					isLandscape = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ShareSaveUtil.doEditBoolean(this, "mIsLand", false);
				} else {
					releasePlayer();
					// Unlike the close buttons above, this path also checks that the saved index
					// is within sectionList.
					if (sectionList.size() > 0
							&& sectionList.size() > ShareSaveUtil.doGetInt(
									StartStudyActivityNew.this, "mPosition", 0)) {
						MediaPlayerUtil
								.getInstance()
								.doStartSoundPlaying(
										sectionList
												.get(ShareSaveUtil.doGetInt(
														StartStudyActivityNew.this,
														"mPosition", 0)).sound.src);
					}
				}
				break;
			// Toggles pause and resume. The section sound is stopped first; pausing saves the
			// position, resuming restarts the one-second progress task.
			case R.id.play: {
				replayButton.setVisibility(View.GONE);
				stopPlayback();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"mPosition", currentSection);
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					playButton.setBackgroundResource(R.mipmap.movie_play_bt);
					mediaPlayer.pause();
					isPlayingFlag = false;
					playPosition = mediaPlayer.getCurrentPosition();
				}else {
					isPlayingFlag = true;
					playButton.setBackgroundResource(R.mipmap.movie_stop_bt);
					if (replayButton.getVisibility() == View.VISIBLE) {
						new VideoPlayThread(0).start();
					}else {
						mediaPlayer.start();
					}
					new Thread(progressTask).start();
				}
				replayButton.setVisibility(View.GONE);
			}
				break;
			// Requests the other orientation; onConfigurationChanged then lays the screen out for
			// it.
			case R.id.change: {
				HashMap<String, String> map_s = new HashMap<String, String>();
				map_s.put("fullScreen", isLandscape ? "切换到半屏" : "切换到全屏");
				DataUtil.getInstance().doStatistic(this,
						"Event_Makeup_Steps_Details_Switch_Screen_ID", map_s);
				if (isLandscape) {
					isLandscape = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ShareSaveUtil.doEditBoolean(this, "mIsLand", false);
				}else {
					isLandscape = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					ShareSaveUtil.doEditBoolean(this, "mIsLand", true);
				}
			}
				break;
			// Restarts the video from the beginning: a released player is replaced and prepared
			// again from 0, a live one seeks to 0 and plays.
			case R.id.replay_bt:
				stopPlayback();
				replayButton.setVisibility(View.GONE);
				// The new player here is prepared by VideoPlayThread without bindMediaListeners,
				// so only the listener set by that thread is attached.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					new VideoPlayThread(0).start();
				}else {
					isPlayingFlag = true;
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
					new Thread(progressTask).start();
				}
				playButton.setBackgroundResource(R.mipmap.movie_stop_bt);

				break;
			// 底部流量控制模块
			case R.id.wifiless_continueplay: {
				// Continuing on mobile data follows the same start sequence as the Wi-Fi branch of
				// btn_video, then runs MobileDataResumePlaybackRunnable after 3000 ms.
				stopPlayback();
				wifilessLayout.setVisibility(View.GONE);
				videoFrameLayout.setVisibility(View.VISIBLE);
				maskingLayout.setVisibility(View.VISIBLE);
				contentPager.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				videoLinearLayout.setVisibility(View.VISIBLE);
				new VideoPlayThread(0).start();
				isPlayingFlag = true;
				bindMediaListeners();
				switchDynamicState(true);
				videoLoadingView.setVisibility(View.VISIBLE);
				playerDefaultBg.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
				replayButton.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				surfaceView.getHolder().setType(
						SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceView.getHolder().setKeepScreenOn(true);// 保持屏幕常亮！！
				surfaceView.getHolder().removeCallback(surfaceCallback);
				surfaceView.getHolder().addCallback(surfaceCallback);
				Handler handler = new Handler();
				handler.postDelayed(new MobileDataResumePlaybackRunnable(this),
						3000);
			}
				break;
			// Before opening the question list, the video player is released, the section sound
			// stopped and the current section saved.
			case R.id.btn_study_tw: {
				releasePlayer();
				stopPlayback();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"mPosition", currentSection);
				HashMap<String, String> map_q = new HashMap<String, String>();
				map_q.put("userId", userId);
				DataUtil.getInstance().doStatistic(context,
						"Event_Ask_Consultation_ID", map_q);
				Intent i = new Intent(context, HotQuestionActivity.class);
				i.putExtra("need_return", true);
				i.putExtra("item_posion", 0);
				startActivity(i);
			}
				break;
			// Tapping the expanded text or the hide button collapses the description back to its
			// short view.
			case R.id.content_all_layout:
			case R.id.iv_hintall:
				textDescView.setVisibility(View.VISIBLE);
				showAllButton.setVisibility(View.VISIBLE);
				contentAllLayout.setVisibility(View.INVISIBLE);
				break;
			// OK on the tip dialog leads straight into the system-type dialog.
			case R.id.btn_function_tip_ok:
				dynamicTipDialog.dismiss();
				systemTypeDialog.show();
				break;
			// Choosing dynamic marks it in the dialog, enables OK and writes "isStatic" false at
			// once; the static option below mirrors it.
			case R.id.dynamic_region_layout: {
				systemTypeOkButton.setClickable(true);
				dynamicRadioImage
						.setImageResource(R.mipmap.img_choosed_status);
				staticRadioImage
						.setImageResource(R.mipmap.img_unchoosed_status);
				systemTypeOkButton.setTextColor(getResources().getColor(
						R.color.main_tab_choosed));
				// 更改动静存储值
				ShareSaveUtil.doEditBoolean(this,
						"isStatic", false);
				// The shared statisticMap is cleared so only the choice is logged.
				statisticMap.clear();
				statisticMap.put("state", "选择动态");
				DataUtil.getInstance()
						.doStatistic(
								this,
								"Event_Alert_Setting_Dynamic_Identity_ID",
								statisticMap);
			}
			break;
			case R.id.static_region_layout: {
				systemTypeOkButton.setClickable(true);
				dynamicRadioImage
						.setImageResource(R.mipmap.img_unchoosed_status);
				staticRadioImage
						.setImageResource(R.mipmap.img_choosed_status);
				systemTypeOkButton.setTextColor(getResources().getColor(
						R.color.main_tab_choosed));
				// 更改动静存储值
				ShareSaveUtil.doEditBoolean(this, "isStatic", true);
				statisticMap.clear();
				statisticMap.put("state", "选择静态");
				DataUtil.getInstance()
						.doStatistic(
								this,
								"Event_Alert_Setting_Dynamic_Identity_ID",
								statisticMap);
			}
			break;
			// switchDynamicState flips the mode from dynamicsButton's text; the "isStatic" value
			// saved by the choice is read on the next onCreate.
			case R.id.btn_system_type_ok:
				systemTypeDialog.dismiss();
				switchDynamicState(false);
				break;
			case R.id.share_to_circle:
				shareContent(1);
				stopPlayback();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"mPosition", currentSection);
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the video UI, stops and releases the MediaPlayer and leaves mediaPlayer null, so later
	 * users either null-check it or create a new one.
	 */
	private void releasePlayer() {
		surfaceView.setVisibility(View.GONE);
		nowTime.setText("00:00");
		seekBar.setVisibility(View.GONE);
		isPlayingFlag = false;
		// A null player is replaced first, so release below always has an instance.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		boolean isPlay;
		// isPlaying throws IllegalStateException when the player is in an error state; the player
		// is then replaced with a fresh one before release.
		try {
			isPlay = mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
			bindMediaListeners();
			isPlay = false;
		}
		if (isPlay) {
			mediaPlayer.stop();
		}
		// Zeroing the position makes the next surfaceCreated start playback from the beginning.
		playPosition = 0;
		mediaPlayer.release();
		mediaPlayer = null;
		contentPager.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		videoFrameLayout.setVisibility(View.GONE);
		videoLinearLayout.setVisibility(View.GONE);
		maskingLayout.setVisibility(View.GONE);
	}

	/**
	 * Flips between static and dynamic mode; dynamicsButton's text names the current mode and is
	 * the only state consulted. From "静态" it goes to dynamic unless isInit is true; from anything
	 * else it goes to static, so isInit only matters in static mode.
	 */
	private void switchDynamicState(boolean isInit) {
		statisticMap.clear();
		if (dynamicsButton.getText().equals("静态")) {
			// isInit callers only want the camera off, so static mode is left as it is.
			if (isInit) {
				return;
			}

			dynamicsButton.setText("动态");
			statisticMap.put("state", "动态");

			// Without camera permission the text already reads "动态" but isStaticMode is unchanged;
			// the method returns early, and the permission tip offers the settings button.
			if (!PermissionUtil.isCameraPermission()) {
				noCameraPermissionLayout.setVisibility(View.VISIBLE);
				return;
			} else {

				noCameraPermissionLayout.setVisibility(View.GONE);
				faceCameraView.setVisibility(View.VISIBLE);
				// The preview is started through a layout listener so the camera view has been
				// measured first.
				faceCameraView.getViewTreeObserver().addOnGlobalLayoutListener(
						new SwitchPreviewLayoutListener(this));
				isStaticMode = false;
				updateDynamicIcon(false);
			}
		}else {
			// Static mode hides the camera view and all its tips and stops the preview.
			isStaticMode = true;
			statisticMap.put("state", "静态");
			dynamicsButton.setText("静态");

			noFaceTips.setVisibility(View.GONE);
			faceCameraView.setVisibility(View.GONE);
			topEyeShadowTips.setVisibility(View.GONE);
			sectionNoRegionsTips.setVisibility(View.GONE);
			noCameraPermissionLayout.setVisibility(View.GONE);
			faceCameraView.stopPreview();
			updateDynamicIcon(true);
		}

		// The concealer group visibility is recomputed for the new mode, then the switch is
		// logged.
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0 && lesson.makeupIcons.size() > selectedIconIndex) {
			makeupUtilGroup.setVisibility(lesson.makeupIcons
					.get(selectedIconIndex).showType
					.equals("并行")
					&& isStaticMode ? View.VISIBLE : View.GONE);
		}

		DataUtil.getInstance().doStatistic(this,
				"Event_Makeup_Steps_Details_Switch_Dynamic_Identity_ID", statisticMap);
	}

	/**
	 * The parameter shadows the isStatic field and picks the static or dynamic icon for
	 * dynamicsButton.
	 */
	private void updateDynamicIcon(boolean isStatic) {
		Drawable dynamicDrawable;

		if (!isStatic) {
			dynamicDrawable = getResources().getDrawable(R.mipmap.icon_dynamics_n);
		} else {
			dynamicDrawable = getResources().getDrawable(R.mipmap.icon_statics_n);
		}

		dynamicDrawable.setBounds(0, 0, dynamicDrawable.getMinimumWidth(),
				dynamicDrawable.getMinimumHeight());
		dynamicsButton.setCompoundDrawables(null, dynamicDrawable, null, null);
	}

	/**
	 * Closes the share sheet and shares a web page built from shareLessonId and the current item
	 * name. With an item image the share waits for the image to load; otherwise the bundled logo,
	 * scaled to 150 by 150, is shared at once. shareTo is 0 for share_to_friend and 1 for
	 * share_to_circle.
	 */
	private void shareContent(int shareTo) {
		shareDialog.dismiss();
		String url = "https://share.example/makeup/makeup/course/share/view?makeupLessonShareId="
				+ shareLessonId;
		String description = "「妆课堂」推出了" + ConstantUtil.makeUpItemName
				+ "，和我一起变美吧！";
		// The loaded image is scaled and shared in ShareImageLoadingListener.onLoadingComplete.
		if (!TextUtils.isEmpty(ConstantUtil.makeUpItemImage)) {
			ImageLoader.getInstance().loadImage(ConstantUtil.makeUpItemImage,
					new ShareImageLoadingListener(this, shareTo
							,
							url, description));
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.mipmap.share_logo);
			Bitmap thumb = BitmapUtil.zoomBitmap(bmp, 150, 150);
			WeiXinUtil.getInstance().shareWebPage(StartStudyActivityNew.this
					, new ShareFinishListener(this), url,
					description, "懂美的人，懂你的美", thumb, shareTo);
		}
	}

	/**
	 * Shows the feature dialog for the current section and loads its cosmetic image into it; the
	 * dialog opens even when the section has no image.
	 */
	private void showColorBlocks() {
		if (sectionList != null && sectionList.size() > 0
				&& sectionList.size() > currentSection) {
			featureIconDialog.show();
			Section sectionObject = sectionList.get(currentSection);
			if (sectionObject != null) {
				if (sectionObject.cosmetic != null
						&& sectionObject.cosmetic.image != null) {
					if (!TextUtils.isEmpty(sectionObject.cosmetic.image.image)) {

						// FeatureIconLoadingListener receives the load result for the dialog's
						// image view.
						imageLoader.displayImage(sectionObject.cosmetic.image.image,
								featureIconImageView,
								new FeatureIconLoadingListener(this));
					}
				}
			}
		}
	}

	/**
	 * Fades the feature icon in while scaling it up from its centre, both from 0 to full over 500
	 * ms.
	 */
	final void animateFeatureIcon() {
		AnimationSet featureIconSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		featureIconSet.addAnimation(alphaAnimation);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(500);
		featureIconSet.addAnimation(scaleAnimation);
		featureIconSet.setDuration(500);
		// setFillAfter keeps the icon at full size and opacity after the animation ends.
		featureIconSet.setFillAfter(true);
		featureIconImageView.startAnimation(featureIconSet);
	}

	/**
	 * Makes position the current section and refreshes text, video, face regions, colors and the
	 * concealer group. Position must be a valid index into sectionList.
	 */
	@Override
	public void onPageSelected(int position) {
		statisticMap.put("section", sectionList.get(position).name);
		DataUtil.getInstance().doStatistic(this,
				"Event_Makeup_Steps_Details_Pageview_ID", statisticMap);

		currentSection = position;
		updateSectionContent(position);
		updateVideoInfo(position);
		updateFaceRegions(position);
		// The position doubles as the section index inside the selected icon.
		updateColorList(lesson, position);

		// Same visibility rule as updateConcealerTabs: shown only for a "并行" icon in static mode.
		if (lesson != null && lesson.makeupIcons != null
				&& lesson.makeupIcons.size() > 0 && lesson.makeupIcons.size() > selectedIconIndex)
			makeupUtilGroup.setVisibility(lesson.makeupIcons
					.get(selectedIconIndex).showType
					.equals("并行")
					&& isStaticMode ? View.VISIBLE : View.GONE);
	}

	/**
	 * Draws the section's realtime regions on the camera view and sets isSpecialTip. The
	 * eye-shadow and no-regions tips show only in dynamic mode.
	 */
	private void updateFaceRegions(int currentPosition) {
		if (sectionList != null && sectionList.size() > 0) {
			currentSectionItem = sectionList.get(currentPosition);
			if (currentSectionItem != null) {
				if (currentSectionItem.realtimeRegions != null) {
					// Regions are drawn whatever the mode; the eye-open argument is the inverse of
					// the section's eyeClosed flag.
					faceCameraView.drawRegions(currentSectionItem.realtimeRegions,
							!currentSectionItem.eyeClosed, true);
					if (currentSectionItem.realtimeRegions.size() > 0) {
						isSpecialTip = true;
					}else {
						isSpecialTip = false;
					}
				}else {
					isSpecialTip = false;
				}

				// "动态" on dynamicsButton means dynamic mode is active.
				if (dynamicsButton.getText().equals("动态")) {
					if (currentSectionItem.eyeClosed) {
						topEyeShadowTips.setVisibility(View.VISIBLE);
					}else {
						topEyeShadowTips.setVisibility(View.GONE);
					}
					if (isSpecialTip) {
						sectionNoRegionsTips.setVisibility(View.GONE);
					}else {
						sectionNoRegionsTips.setVisibility(View.VISIBLE);
					}
				}else {
					topEyeShadowTips.setVisibility(View.GONE);
					sectionNoRegionsTips.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * At each idle state it decides whether to move to the next or previous icon or to offer the
	 * exit dialog. Example: on icon 1 of 4, page 2 of 3 sections, the user drags left at the last
	 * page: DRAGGING clears isScrolling, no settle follows, and IDLE selects gallery item 2 and
	 * sets selectedIconIndex to 2. The lesson must already be loaded.
	 */
	@Override
	public void onPageScrollStateChanged(int index) {
		switch (index) {
		// isParal marks a "并行" icon, whose pages are alternatives rather than a sequence.
		case ViewPager.SCROLL_STATE_IDLE: {// viewPager空闲状态。当pager完全打开或者关闭时，才进入
			boolean isParal = false;
			if (lesson.makeupIcons.get(selectedIconIndex) != null
					&& !TextUtils.isEmpty(lesson.makeupIcons.get(selectedIconIndex).showType)
					&& lesson.makeupIcons.get(selectedIconIndex).showType
					.equals("并行")) {
				isParal = true;
			}

			// A non-"并行" icon advances only from its last page after an edge drag, and never past
			// the last icon.
			if (!isParal && !isReverseScroll
					&& contentPager.getCurrentItem() == contentPager.getAdapter()
					.getCount() - 1 && !isScrolling
					&& selectedIconIndex != lesson.makeupIcons.size() - 1) {
				myGallery.setSelection(selectedIconIndex + 1
				);
				selectedIconIndex++;
			} else if (isReverseScroll && contentPager.getCurrentItem() == 0
					&& !isScrolling) {
				// Going back selects the previous gallery item; selectedIconIndex stops at 0.
				myGallery.setSelection(selectedIconIndex - 1
				);
				if (selectedIconIndex > 0) {
					selectedIconIndex--;
				}
			}else if (!isReverseScroll && isParal && selectedIconIndex != lesson.makeupIcons.size() - 1) {
				if (skipNextSwitch) {
					skipNextSwitch = false;
				}else {
					myGallery.setSelection(selectedIconIndex + 1
					);
					selectedIconIndex++;
				}
			}else if (contentPager.getCurrentItem() == contentPager.getAdapter()
							.getCount() - 1 && !isScrolling
					&& selectedIconIndex == lesson.makeupIcons.size() - 1 && noShare == false) {
				// Reaching the last page of the last icon offers the exit dialog with status 1,
				// unless the Intent asked for no share.
				showExitDialog(1);
			}
			// Set so that another IDLE without a new drag does not trigger a move again.
			isScrolling = true;
			break;
		}
		// A new drag makes the next IDLE eligible again, unless a settle phase follows.
		case ViewPager.SCROLL_STATE_DRAGGING: // ViewPager拖动状态
			isScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isScrolling = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Logs "1" when the sound is paused and "0" otherwise, flips the pause state in
	 * MediaPlayerUtil and redraws the voice button.
	 */
	public void toggleVoice() {
		boolean isPlaing = MediaPlayerUtil.getInstance().getIsPausing();
		HashMap<String, String> map = new HashMap<String, String>();
		if (isPlaing) {
			map.put("switchAudio", "1");
		}else {
			map.put("switchAudio", "0");
		}
		DataUtil.getInstance().doStatistic(this,
				"Event_Makeup_Steps_Details_Switch_Audio_ID",
				map);
		// Passing the inverse of the current state pauses when playing and resumes when paused.
		MediaPlayerUtil.getInstance().doPause(!isPlaing);

		updateVoiceButton();
	}

	/**
	 * Shows the mute label and icon while MediaPlayerUtil reports pausing, and the sound label and
	 * icon otherwise.
	 */
	private void updateVoiceButton() {
		if (MediaPlayerUtil.getInstance().getIsPausing()) {
			voiceButton.setText("静音");
			voiceButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.mipmap.img_voice_mute_pressed, 0, 0);
		}else {
			voiceButton.setText("声音");
			voiceButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.mipmap.img_voice_play_pressed, 0, 0);
		}
	}

	/**
	 * Stops the section sound played by MediaPlayerUtil; the video MediaPlayer is not touched.
	 */
	public void stopPlayback() {
		MediaPlayerUtil.getInstance().doStop();
	}

	/**
	 * Releases the video player and the section sound, both receivers, the clock thread, the
	 * EventBus registration and the camera view, then closes any open exit dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The first-start flag is written false only when it was read in static mode at startup.
		if (isFirstStartStudy) {
			ShareSaveUtil.doEditBoolean(StartStudyActivityNew.this,
					"isFirstStartStudyShow", false);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		stopPlayback();
		// Unregisters the receivers added by registerStartReceiver and registerBatteryReceiver.
		unregisterReceiver(receiver);
		unregisterReceiver(batteryReceiver);
		// Interrupting wakes the clock thread's sleep, and its catch block returns.
		if (clockThread != null) {
			clockThread.interrupt();
		}

		EventBus.getDefault().unregister(this);

		// Lists are dropped here, so any code that runs later must not use them.
		makeupIconList = null;
		sectionList = null;
		sectionTitles = null;
		colorButtons = null;

		if (faceCameraView != null)
			faceCameraView.release();

		System.gc();

		// An exit dialog left showing is dismissed with the activity.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	/**
	 * Asks for a share id for the loaded lesson; the lesson must already be loaded. The callback
	 * gets the request and whether login was needed.
	 */
	private void requestShare(final boolean isNeedLogin) {
		CourseShareRequest request = new CourseShareRequest(
				1, "", lesson.Id);
		NetworkManager.getInstance(this).sendRequest(request, new ShareIdResponseCallback(this,request,isNeedLogin));
	}

	/**
	 * Only the login result is acted on: request 1101 with result 1100 reloads userId and asks for
	 * the share again with isNeedLogin false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0 || resultCode != Activity.RESULT_OK) {
			if (requestCode == 1101 && resultCode == 1100) {
				userId = ShareSaveUtil.doGetUserID(StartStudyActivityNew.this);
				requestShare(false);
			} else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
				Uri uri = data.getData();
				if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
					String file = uri.getPath();
					if (!TextUtils.isEmpty(file)) {

						Intent mIntent = new Intent(this, PreviewActivity.class);

						mIntent.putExtra("resUrl", file);
						startActivity(mIntent);

					}
				}
			}
		}
	}

	/**
	 * Reports the share result: it hides the progress layout and shows a toast for success, for
	 * error code -4 or for -2; other errors close silently.
	 */
	private class ShareFinishListener implements MFinishListener {

		/**
		 * Weak reference checked before any UI work, so nothing is touched once the activity is
		 * gone.
		 */
		WeakReference<StartStudyActivityNew> activityRef;

		public ShareFinishListener(StartStudyActivityNew activity) {
			activityRef = new WeakReference<StartStudyActivityNew>(activity);
		}

		@Override
		public void onFinished(boolean isOk, NetError error, Object object) {
			StartStudyActivityNew activity = activityRef.get();
			if (activity != null) {
				progressLayout.setVisibility(View.GONE);
				if (isOk) {
					PrintUtil.showTextToast(activity, "分享成功");
				}else if (null != error) {
					if (-4 == error.getCode()) {
						PrintUtil.showTextToast(activity, "授权失败");
					}else if (-2 == error.getCode()) {
						PrintUtil.showTextToast(activity, "分享取消");
					}
				}
			}
		}
	}

	// 刷新
	private void registerStartReceiver() {
		// Listens for the custom START_STUDY_ACTION broadcast; onDestroy unregisters it.
		receiver = new StartStudyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.START_STUDY_ACTION");
		registerReceiver(receiver, filter);
	}

	/**
	 * Each broadcast resets the gallery selection and selectedIconIndex to the first icon.
	 */
	private class StartStudyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			myGallery
					.setSelection(INITIAL_INDEX);

			selectedIconIndex = INITIAL_INDEX;
		}
	}

	/**
	 * Sends a what 0 message to uiHandler, then reposts itself there after 1000 ms while
	 * isPlayingFlag is true. Callers start it on a new Thread, but each repost runs on uiHandler's
	 * thread.
	 */
	class PlayProgressTask implements Runnable {

		@Override
		public void run() {

			Message message = uiHandler.obtainMessage();
			message.what = 0;
			uiHandler.sendMessage(message);

			if (isPlayingFlag) {
				uiHandler.postDelayed(progressTask, 1000);
			}

		}
	}

	/**
	 * Shares a web page once the item image has loaded. It keeps the target, URL and description,
	 * and checks the weakly held activity before sharing.
	 */
	private class ShareImageLoadingListener extends SimpleImageLoadingListener implements ImageLoadingListener {

		Bitmap bitmap = null;
		WeakReference<StartStudyActivityNew> activityRef;
		int target;
		String url,description;

		public ShareImageLoadingListener(StartStudyActivityNew activity,
										 int target, String url, String description) {
			activityRef = new WeakReference<StartStudyActivityNew>(activity);
			this.target = target;
			this.url = url;
			this.description = description;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			StartStudyActivityNew activity = activityRef.get();
			if (activity != null) {
				bitmap = loadedImage;
				if (bitmap != null) {
					// The loaded image is scaled to a 150 by 150 thumbnail, then the source bitmap
					// is recycled; only the thumbnail is passed on.
					Bitmap thumb = BitmapUtil.zoomBitmap(bitmap, 150,
							150);
					bitmap.recycle();
					progressLayout.setVisibility(View.VISIBLE);
					WeiXinUtil.getInstance().shareWebPage(activity
							, new ShareFinishListener(activity), url,
							description, "懂美的人，懂你的美", thumb, target);
				}
			}
		}
	}

	/** Starts displaying video. */
	class VideoPlayThread extends Thread {
		/**
		 * Position to seek to once the video is prepared; 0 starts from the beginning.
		 */
		int startPosition = 0;

		public VideoPlayThread(int startPostion) {
			this.startPosition = startPostion;
		}

		/**
		 * Resets the shared mediaPlayer and prepares videoUrl asynchronously on the surface;
		 * mediaPlayer must not be null.
		 */
		@Override
		public void run() {
			Message message = Message.obtain();
			try {
				// reset returns the player to idle so a new data source can be set even after
				// earlier use.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer
						.setOnPreparedListener(new VideoPreparedListener(startPosition));
				// prepareAsync returns at once; playback starts in
				// VideoPreparedListener.onPrepared.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				message.what = 2;
			}
			super.run();
		}
	}

	/**
	 * Runs once the video is prepared: hides loading and controls, enables play, starts playback,
	 * seeks to the stored position if any and starts the progress task.
	 */
	class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		int seekPosition;

		public VideoPreparedListener(int sPosition) {
			this.seekPosition = sPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			playerDefaultBg.setVisibility(View.GONE);
			videoLoadingView.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			videoControlLayout.setVisibility(View.GONE);
			finishVideoLayout.setVisibility(View.GONE);
			playButton.setEnabled(true);
			isFullscreenControls = false;
			if (mediaPlayer != null) {
				mediaPlayer.start();
				// A seek position of 0 plays from the start without seeking.
				if (seekPosition > 0) {
					mediaPlayer.seekTo(seekPosition);
				}
				isPlayingFlag = true;
				new Thread(progressTask).start();
			}
		}
	}

	/**
	 * Ties the video to the surface's lifetime: destruction saves the position, and creation
	 * resumes from it or starts from 0.
	 */
	private class VideoSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			// Resumes at playPosition when one was saved and a URL is set; otherwise starts from
			// 0.
			if (playPosition > 0 && videoUrl != null) {
				new VideoPlayThread(playPosition).start();
				isPlayingFlag = true;
				// Sets the seek bar from the saved position, multiplying first: with max 1000,
				// position 30000 and duration 120000 the progress is 250. A zero duration skips
				// this.
				int max = seekBar.getMax();
				int duration = mediaPlayer.getDuration();
				if (duration != 0) {
					seekBar.setProgress(max * playPosition / duration);
				}
				// The saved position is consumed so a later surface creation starts from 0.
				playPosition = 0;
				playerDefaultBg.setVisibility(View.GONE);
				videoLoadingView.setVisibility(View.GONE);
			}else {
				new VideoPlayThread(0).start();
			}

		}

		/**
		 * Saves the current position, also under "postSize", and stops the progress task, but only
		 * while the video is playing.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				playPosition = mediaPlayer.getCurrentPosition();
				ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
						"postSize", playPosition);
				isPlayingFlag = false;
				videoLoadingView.setVisibility(View.VISIBLE);
				playerDefaultBg.setVisibility(View.VISIBLE);
			}
		}
	}

	// 每秒通知界面刷新时间
	class ClockThread extends Thread {
		/**
		 * Sends a what 3 message to uiHandler about once a second until interrupted.
		 */
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 3;
					uiHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Interruption, as sent by onDestroy, ends the loop.
					return;
				}
			}
		}
	}

	/**
	 * Restarts the camera preview after layout when in dynamic mode, hides the share progress and
	 * plays the section sound at the saved "mPosition" index if it is in range.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (dynamicsButton.getText().equals("动态")) {
			faceCameraView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ResumePreviewLayoutListener(this));
		}
		// Clears any share progress left visible while another screen was in front.
		progressLayout.setVisibility(View.GONE);
		if (sectionList.size() > 0
				&& sectionList.size() > ShareSaveUtil.doGetInt(
						StartStudyActivityNew.this, "mPosition", 0)) {
			MediaPlayerUtil
					.getInstance()
					.doStartSoundPlaying(
							sectionList
									.get(ShareSaveUtil.doGetInt(
											StartStudyActivityNew.this,
											"mPosition", 0)).sound.src);
		}
	}

	/**
	 * Cancels the first-tip timer, stops the camera preview and the section sound, saves
	 * currentSection under "mPosition" and pauses the video, keeping its position.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (timer!=null&&isFirstTipShown) {
			timer.cancel();
		}

		// The preview stops whatever the mode; onResume restarts it in dynamic mode.
		faceCameraView.stopPreview();
		ShareSaveUtil.doEditInt(StartStudyActivityNew.this,
				"mPosition", currentSection);
		stopPlayback();
		// The paused position goes into playPosition so the surface callback can resume there.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playButton.setBackgroundResource(R.mipmap.movie_play_bt);
			mediaPlayer.pause();
			playPosition = mediaPlayer.getCurrentPosition();
		}
	}

	/**
	 * Subscriber method for the EventBus registration in onCreate; its body is empty, so the event
	 * has no effect here.
	 */
	public void onEventMainThread(EyePortraitSavedEvent event) {
	}

	/**
	 * Sends uiHandler what 1 for state 0 and what 2 for any other state, so the result is handled
	 * on the handler's thread.
	 */
	@Override
	public void onFaceDetected(int state) {
		Message msg = uiHandler.obtainMessage();
		if (state == 0) {
			msg.what = 1;
		}else {
			msg.what = 2;
		}
		uiHandler.sendMessage(msg);

	}

	@Override
	public void selectSection(int section) {
		// Moving the pager fires onPageSelected when the page changes; the colors are then set for
		// that section of the current icon.
		contentPager.setCurrentItem(section);
		colorListAdapter.setItems(lesson.makeupIcons.get(selectedIconIndex).colorList,lesson.makeupIcons.get(selectedIconIndex).sections.get(section).colorList);
	}

	/**
	 * The back key opens the exit dialog with status 3 instead of finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog(3);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens a new exit dialog; status is 1 at the end of the last icon, 2 when the tip has not
	 * been seen and 3 for back or close. The action listener gets the same status.
	 */
	final void showExitDialog(int status) {
		exitDialog = new ExitDialog(context, status,
				new BarrageDialogActionListener(this, status));
		exitDialog.show();
	}

	/**
	 * Touches on the camera view go to the gesture detector built with StudyFlingListener, and its
	 * result decides whether the touch is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Required by ViewPager.OnPageChangeListener; scroll offsets are not used here.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
