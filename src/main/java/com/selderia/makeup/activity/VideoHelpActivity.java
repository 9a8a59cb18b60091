/*
 * Shows an introductory web page for video consultation. When the user asks to open a session, the
 * request goes through network, permission and login checks, then the calling SDK (ECDevice) is
 * started on a worker thread. Initialisation comes before login: DeviceInitListener sets up the
 * camera and the call screen's PendingIntent, then calls loginEcDevice, which registers
 * DeviceConnectListener and logs in. A successful connection posts to connectHandler, which passes
 * the open button and the two dialogs to VideoHelpUtil to start the consultation. The unpaid-order
 * dialog leads to the order list, and the non-working-time dialog offers a text-and-picture
 * question page instead.
 */
package com.selderia.makeup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PermissionUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.VideoHelpUtil;
import com.selderia.makeup.util.WebViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoHelpActivity extends Activity implements View.OnClickListener {

	Button openButton;// 开启在线咨询按钮
	private TextView askOnlineText;// 发起图文询问

	/**
	 * Both dialogs are built once in initViews and reused. This class never shows them itself:
	 * they go to VideoHelpUtil through connectHandler and are dismissed by the buttons inside
	 * them.
	 */
	Dialog orderDialog;
	private View orderDialogView;
	private Button cancelButton;
	private Button confirmButton;

	private View nonWorkingView;
	Dialog nonWorkingDialog;
	/**
	 * Lives inside nonWorkingView and is passed to VideoHelpUtil together with nonWorkingDialog.
	 */
	TextView friendlyPromptText;
	private Button knownButton;

	// webView
	private WebView webView;
	private WebViewUtil webViewUtil;
	private RelativeLayout loadErrorLayout;
	private Button reloadButton;
	private Button orderButton;

	private String makeupItemId;
	private String userId;
	private ImageView backImage;
	private TextView titleText;

	/**
	 * Handler() binds to the looper of the thread that builds the activity, which is the main
	 * thread. So the adviser is asked for on the main thread even when the SDK reports the
	 * connection on its own thread; VideoHelpUtil then calls the adviser or shows one of the
	 * dialogs.
	 */
	private Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VideoHelpUtil.doOpenVideoHelp(VideoHelpActivity.this, openButton, orderDialog, nonWorkingDialog, friendlyPromptText);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_help);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		initViews();
		setListeners();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);

		orderButton = (Button) findViewById(R.id.common_right_btn);
		orderButton.setOnClickListener(this);
		orderButton.setVisibility(View.VISIBLE);
		orderButton.setText(R.string.text_order);

		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.text_video_help);

		webView = (WebView) findViewById(R.id.webView_video_help);

		openButton = (Button) findViewById(R.id.btn_open);
		// Null when the launching intent has no "makeupItemId" extra.
		makeupItemId = getIntent().getStringExtra("makeupItemId");
		// Read once here and reused for the page URL and the analytics event. The question-page
		// link and the SDK login read the user id again from ShareSaveUtil.
		userId = ShareSaveUtil.doGetUserID(this);

		// The dialog layouts are inflated with no parent, and their buttons are looked up inside
		// these inflated views, not in the activity layout.
		orderDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_video_order_unpay, null);
		orderDialog = DialogUtil.doCreateDialog(this, orderDialogView, Gravity.CENTER, 80, 0);
		cancelButton = (Button) orderDialogView.findViewById(R.id.btn_cancel);
		confirmButton = (Button) orderDialogView.findViewById(R.id.btn_OK);

		nonWorkingView = LayoutInflater.from(this).inflate(R.layout.dialog_non_working_time, null);
		nonWorkingDialog = DialogUtil.doCreateDialog(this, nonWorkingView, Gravity.CENTER, 160, 0);
		friendlyPromptText = (TextView) nonWorkingView.findViewById(R.id.text_friendly_prompt);
		askOnlineText = (TextView) nonWorkingView.findViewById(R.id.text_ask_online);
		knownButton = (Button) nonWorkingView.findViewById(R.id.btn_has_known);

		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		reloadButton = (Button) findViewById(R.id.error_page_reload);

		// WebViewUtil is given webViewHandler and loadErrorLayout along with the WebView, and the
		// page starts loading straight away in onCreate.
		webViewUtil = new WebViewUtil(this, webView, webViewHandler, loadErrorLayout);
		// The intro URL carries the member id, the app's version name, a fixed clientType of 1 and
		// the channel from AppContext. A null user id would be appended as the text "null".
		String url = "https://service.example/makeup/makeup/videoTeach/intro?memberId=" + userId + "&version=" + DeviceUtil.doGetVersionName(this) + "&clientType=1&channel=" + AppContext.channel;
		webViewUtil.doLoadUrl(url);
	}

	private void setListeners() {
		openButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		knownButton.setOnClickListener(this);
		// The ask-online link is made visible here, so the non-working dialog always offers the
		// text-and-picture option.
		askOnlineText.setVisibility(View.VISIBLE);
		askOnlineText.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
	}

	// WebView的加载监听
	@SuppressLint("HandlerLeak")
	private Handler webViewHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.btn_open:
			// The checks run in a fixed order: network, then an analytics event tagged with the
			// user id, then both microphone and camera permissions, then the saved "LoginStatus"
			// flag. When that flag is false nothing further happens.
			if (HttpUtil.isNetWorking(this)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				MobclickAgent.onEvent(VideoHelpActivity.this, "Event_User_Center_Apply_Video_Consultation_ID", map);
				if (PermissionUtil.isVoicePermission() && PermissionUtil.isCameraPermission()) {
					if (ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
						// The SDK start runs on a new thread so the tap returns at once. Results
						// come back through the SDK listeners and connectHandler, not through this
						// method.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// * Step1. 初始化SDK (先检测之前是否初始化成功，避免重复初始化)
								initEcSdk();
							}
						}).start();
					}
				} else {
					PermissionUtil.showTip(this, getResources().getString(R.string.text_camera_voice_reason));
				}
			} else {
				PrintUtil.showTextToast(this, getResources().getString(R.string.text_load_error_title));
			}
			break;
		case R.id.btn_cancel:
			orderDialog.dismiss();
			break;
		case R.id.btn_OK:
			// Confirming opens the order list, the same screen the title bar's right button opens.
			Intent intent = new Intent(this, VideoHelpOrderActivity.class);
			startActivity(intent);
			orderDialog.dismiss();
			break;
		case R.id.text_ask_online:
			Intent h5_askIntentn = new Intent(this, H5_TxtPic_Activity.class);
			// The question page URL is built from a fresh read of the user id. The H5 screen is
			// asked to take its title from the page (isGetH5Title), and a fixed "title" extra is
			// also passed.
			h5_askIntentn.putExtra("h5Url", "https://service.example/makeup/ask/question/h5/list?userId=" + ShareSaveUtil.doGetUserID(this));
			h5_askIntentn.putExtra("isGetH5Title", true);
			h5_askIntentn.putExtra("title", "图文咨询化妆师");
			startActivity(h5_askIntentn);
			if (!isDialogNull(nonWorkingDialog)) {
				nonWorkingDialog.dismiss();
			}
			break;
		case R.id.btn_has_known:
			nonWorkingDialog.dismiss();
			break;
		case R.id.error_page_reload:
			// The page and the error layout are both hidden before the reload, so neither stale
			// content nor the error view shows while the page loads again.
			webView.setVisibility(View.GONE);
			loadErrorLayout.setVisibility(View.GONE);
			webView.reload();
			break;
		case R.id.common_right_btn:
			Intent intengt = new Intent(this, VideoHelpOrderActivity.class);
			startActivity(intengt);
		default:
			break;
		}
	}

	// for receiving notifications from the SDK
	static class DeviceInitListener implements ECDevice.InitListener {

		/**
		 * Held weakly so the SDK's listener does not keep a finished activity in memory. Callbacks
		 * that arrive after the activity is collected are dropped.
		 */
		WeakReference<VideoHelpActivity> activityRef;

		public DeviceInitListener(VideoHelpActivity activity) {
			this.activityRef = new WeakReference<VideoHelpActivity>(activity);
		}

		@Override
		public void onInitialized() {
			VideoHelpActivity activity = activityRef.get();
			if (activity != null) {
				Context context = AppContext.getAppContext(activity);
				PrintUtil.i("================================= SDK : onInitialized");
				// Camera setup and the PendingIntent for VideoActivity are both in place before
				// login starts, so they are ready by the time the connection succeeds.
				ECDevice.getECVoIPSetupManager().selectCamera(1, 1, 1, ECVoIPSetupManager.Rotate.ROTATE_AUTO, false);
				Intent mIntent = new Intent(context, VideoActivity.class);
				// Request code 0 with FLAG_UPDATE_CURRENT means a later registration updates the
				// extras of the existing PendingIntent instead of creating a second one.
				PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				ECDevice.setPendingIntent(mPendingIntent);
				activity.loginEcDevice();
			}
		}

		@Override
		public void onError(Exception e) {
			// Initialisation errors are only logged: login is not tried and the user sees no
			// message.
			PrintUtil.i("================================= SDK : onError : e = " + e);
		}
	}

	/**
	 * * Step1. 初始化SDK (先检测之前是否初始化成功，避免重复初始化)
	 */
	final void initEcSdk() {
		// Runs on the worker thread started in onClick. The first use starts SDK initialisation
		// and lets DeviceInitListener log in. Later calls log in directly, but only if the saved
		// "LoginStatus" flag is still true.
		if (!ECDevice.isInitialized()) {
			ECDevice.initial(VideoHelpActivity.this, new DeviceInitListener(VideoHelpActivity.this));
		} else {
			boolean b_LoginStatus = ShareSaveUtil.doGetBoolean(this, "LoginStatus", false);
			if (b_LoginStatus) {
				loginEcDevice();
			}
		}
	}

	// call Back from SDK that you can check the status of the login.
	static class DeviceConnectListener implements com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener {

		/**
		 * onConnect and onDisconnect are ignored; only onConnectState moves the flow on. The
		 * activity is held only weakly, so the SDK does not keep a finished activity alive.
		 */
		WeakReference<VideoHelpActivity> activityRef;

		public DeviceConnectListener(VideoHelpActivity activity) {
			this.activityRef = new WeakReference<VideoHelpActivity>(activity);
		}
		@Override
		public void onConnect() {
		}

		@Override
		public void onDisconnect(ECError error) {
		}

		@Override
		public void onConnectState(ECDevice.ECConnectState state, ECError error) {
			if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
				// Error code 175004 is logged as SDK_KICKED_OFF, and every other failure gets a
				// generic log line. Neither case reaches the user.
				if (error.errorCode == 175004) {
					PrintUtil.i("================================= SDK : SDK_KICKED_OFF");
				} else {
					PrintUtil.i("================================= SDK : CONNECT_FAILED");
				}
			} else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
				PrintUtil.i("================================= SDK : CONNECT_SUCCESS");
				// A successful connect asks for an adviser to call. The message content is never
				// read.
				VideoHelpActivity activity = activityRef.get();
				// The isFinishing check stops the adviser request from being posted once the user
				// is leaving the screen.
				if (activity != null && !activity.isFinishing()) {
					activity.connectHandler.sendMessage(new Message());
				}

			}

		}
	}

	/**
	 * * Step2. 登陆
	 */

	private void loginEcDevice() {
		// A fresh params object is built on every login from the saved user id and the app key and
		// token in ConstantUtil, with FORCE_LOGIN mode.
		ECInitParams params = ECInitParams.createParams();
		params.setUserid(ShareSaveUtil.doGetUserID(this));
		params.setAppKey(ConstantUtil.mAppKey);
		params.setToken(ConstantUtil.mAppToken);
		params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
		// The connect listener is registered before validation, so it replaces any earlier
		// listener even when validation then fails and no login is sent.
		ECDevice.OnECDeviceConnectListener connectListener = new DeviceConnectListener(this);
		ECDevice.setOnDeviceConnectListener(connectListener);
		// A failed validation returns silently: no login and no message.
		if (!params.validate()) {
			return;
		}
		ECDevice.login(params);
	}

	/**
	 * @category 判断dialog是否为空
	 */

	public boolean isDialogNull(Dialog d) {
		if (d == null) {
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired across the two lifecycle methods so the
		// analytics agent sees each visit to this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the permission tip that onClick may show when the screen pauses.
		PermissionUtil.cancelTip();
		MobclickAgent.onPause(this);
	}

}
