/*
 * Hosts a single bridge web page in a full activity and lets its JavaScript reach native features
 * such as alerts, title-bar setup, image capture and picking, sharing, WeChat pay, city choice,
 * login, statistics and mask generation. Each feature is registered on the BridgeWebView under a
 * "bri_" name, and its handler class gets this activity. Results go back to the page as JSON
 * strings carrying a "status" key. When an answer comes later, the CallBackFunction is kept in a
 * field (imageCallback, modalCallback, methodCallback or alertCallback). That field is answered
 * later from onActivityResult, from network listeners, from EventBus events or from onResume.
 * Static nested listeners hold the activity only through a WeakReference, so a late network or
 * share result after the activity is gone is dropped.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.selderia.common.util.MessageUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.badge.LoginStatusListener;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.FinishEvent;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.nativeJs.model.BooleanHolder;
import com.selderia.makeup.nativeJs.activity.ViewPagerActivity;
import com.selderia.makeup.network.consult.ConsultDetailRequest;
import com.selderia.makeup.nativeJs.bean.AlertBean;
import com.selderia.makeup.nativeJs.bean.CallMethod;
import com.selderia.makeup.nativeJs.bean.FetchImage;
import com.selderia.makeup.nativeJs.bean.MobClick;
import com.selderia.makeup.nativeJs.bean.MobEvents;
import com.selderia.makeup.nativeJs.bean.ModalParams;
import com.selderia.makeup.nativeJs.bean.OnFullLoaded;
import com.selderia.makeup.nativeJs.bean.OnLoaded;
import com.selderia.makeup.nativeJs.bean.OpenModal;
import com.selderia.makeup.nativeJs.bean.PrepayId;
import com.selderia.makeup.nativeJs.bean.Redirect;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.studyshow.PrepayIdRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.network.user.UserInfoRequest;
import com.selderia.makeup.util.Base64Decode;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.CheckUpdataHelper;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.ImageFilePath;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MaskUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the title-bar buttons, the error-page reload button, the fullscreen close button and the
 * two share-dialog items in one onClick. Much of its state is package-visible, so the separate
 * bridge handler classes can reach it.
 */
public class NativeActivity extends Activity implements View.OnClickListener {

	/**
	 * Every bridge handler name is registered on this view, and the page is loaded into it.
	 */
	BridgeWebView webView;

	/**
	 * The file chooser request codes must differ from the literal codes 0 (camera), 1 (gallery)
	 * and 2 (crop) used in this class. All five share one onActivityResult.
	 */
	static final int FILE_CHOOSER_REQUEST_CODE = 12;
	public static final int FILE_CHOOSER_LOLLIPOP_REQUEST_CODE = 11;

	/**
	 * Read from the "nativeUrl" intent extra in initViews and loaded once in initWebView.
	 */
	private String nativeUrl;
	private final String tag = "MainActivity";

	TextView titleView;

	private Button backButton,
					operateTitleButton;

	private ImageView operateImage,closeImageView;

	RelativeLayout errorLayout;
	private RelativeLayout titleBar;

	private Button reloadButton;

	ProgressBar progressBar;
	// 顶部标题栏的相关配置后设置的后退地址
	private String backUrl;
	// 全屏时显示的关闭按钮
	private ImageView fullLoadedCloseView;
	// 顶部标题栏操作方法名
	private String operateMethod;
	private String cachedUrl;
	private String currentUrl;
	//是否是全屏
	private boolean fullScreen;
	//当前弹出框
	private OpenModal currentModal;

	long redirectTimestamp;
	long modalTimestamp;
	Button extraButton;

	/**
	 * This is the same path as tempFilePath. The camera writes there, and tempUri, parsed from
	 * this plain path, is both the crop output and the file read back for request codes 0 and 2.
	 */
	private static String TEMP_IMAGE_PATH = BitmapUtil.mSDCardImagePath+"nativeTemp.jpg";
	private Uri tempUri;
	//拍照图片的地址
	private String tempFilePath = BitmapUtil.mSDCardImagePath+"nativeTemp.jpg";

	///判断支付结果
	public static boolean payPending = false;
	static Handler handler = new NativeHandler();
	/**
	 * Order matters here. initViews binds webView and reads nativeUrl, and initWebView then
	 * configures and loads that view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native);
		// Needed for the onEventMainThread methods below to receive pay, city and finish events.
		// It is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		//检查新版本
		updateHelper  = new CheckUpdataHelper(this);
		initViews();
		initWebView();
		// Checked once per activity. The share paths read this cached value and do not check
		// again.
		weixinInstalled = DeviceUtil.isWeixinAvilible(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		// The "isFullScreen" extra chooses between the title bar and the floating close button,
		// and defaults to the title bar.
		fullScreen = getIntent().getBooleanExtra("isFullScreen",false);
		titleBar = (RelativeLayout) findViewById(R.id.native_title_bar);
		fullLoadedCloseView = (ImageView) findViewById(R.id.full_loaded_close);
		if(fullScreen){
			titleBar.setVisibility(View.GONE);
			fullLoadedCloseView.setVisibility(View.VISIBLE);
		}else{
			titleBar.setVisibility(View.VISIBLE);
			fullLoadedCloseView.setVisibility(View.GONE);
		}
		// Looks up the same view id as fullLoadedCloseView, so both fields point to one view with
		// the same click listener.
		closeImageView=(ImageView)findViewById(R.id.full_loaded_close);
		closeImageView.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		operateTitleButton = (Button) findViewById(R.id.operateTitle);
		operateImage = (ImageView) findViewById(R.id.operateImg);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		reloadButton = (Button) findViewById(R.id.error_page_reload);
		reloadButton.setOnClickListener(this);
		webView = (BridgeWebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		backButton.setOnClickListener(this);
		fullLoadedCloseView.setOnClickListener(this);
		operateTitleButton.setOnClickListener(this);
		operateImage.setOnClickListener(this);
		nativeUrl = getIntent().getStringExtra("nativeUrl");
		// The share dialog is built once and reused. Its two items go through onClick, which uses
		// currentModal for the share content.
		shareDialogView =  LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		shareDialog = DialogUtil.doCreateDialog(this, shareDialogView, Gravity.BOTTOM, 0, 0);
		shareDialogView.findViewById(R.id.share_to_friend).setOnClickListener(this);
		shareDialogView.findViewById(R.id.share_to_circle).setOnClickListener(this);
		// The user and soa ids are cached here and passed to MessageHelper.handlePush on every
		// redirect. Later changes in storage are not seen.
		userId= ShareSaveUtil.doGetUserID(this);
		soaId = ShareSaveUtil.doGetSoaID(this);
		// Builds the shared success reply {"status":0}, which many bridge answers reuse as is.
		HashMap status = new HashMap<String,Integer>();
		status.put("status", 0);
		statusJson = new Gson().toJson(status);
		///初始化sdk
		FaceDetector.init(this);
		// Handler() made here is bound to the main thread's looper, so EmptyRunnable runs on the
		// UI thread about 500 ms after start-up.
		new Handler().postDelayed(new EmptyRunnable(this), 500L);
	}


	/**
	 * 初始化webView
     */
	private void initWebView(){
		// Uri.parse of a bare path gives a Uri whose getPath() returns that same path, and
		// onActivityResult relies on this.
		tempUri = Uri.parse(TEMP_IMAGE_PATH);
		webView.setDefaultHandler(new DefaultHandler());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// No-cache loading is combined with app cache, database and DOM storage, so the page's own
		// stored data stays while HTTP responses are fetched again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置缓存模式
		settings.setAppCacheEnabled(true);
		settings.setGeolocationEnabled(true); // 开启地理位置
		settings.setDatabaseEnabled(true); //开启数据库
		settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
		settings.setBuiltInZoomControls(false); //关闭内置缩放装置
		// The page can detect the app from the user agent, for example "<default
		// agent>;mdjh5appV2/<versionName>;Channel/<UMENG_CHANNEL meta-data>".
		String userAgentString = settings
				.getUserAgentString()
				+ ";mdjh5appV2/"
				+ DeviceUtil.doGetVersionName(this)
				+ ";Channel/"
				+ DeviceUtil.getAppMetaData(this, "UMENG_CHANNEL");
		settings.setUserAgentString(userAgentString);
		// getDir creates the private directory if it is missing, so the geolocation database
		// always has a writable place.
		String dir = getApplicationContext().getDir("database", MODE_PRIVATE).getPath(); // 设置定位的数据库路径
		settings.setGeolocationDatabasePath(dir);
		webView.setWebViewClient(new NativeWebViewClient(this, webView ,this));

		webView.setDownloadListener(new NativeDownloadListener(this));

		webView.setWebChromeClient(new NativeWebChromeClient(this));

		// Loading starts here. All the handler registrations below run in the same call on the
		// main thread.
		webView.loadUrl(nativeUrl);
		webView.registerHandler("submitFromWeb", new SubmitFromWebHandler(this));
		// 注册JS调用Alert的方法
		registerAlertHandler();
		// 注册bridge配置
		registerConfigHandler();
		// 注册webView加载后的配置
		registerOnLoadedHandler();
		// 注册全屏时的配置
		registerFullscreenHandler();
		// 注册图片选取功能
		registerFetchFileHandler();
		// 注册调用本地方法功能
		registerCallMethodHandler();
		// 注册展示本地界面功能
		registerOpenModalHandler();
		// 注册选择弹框
		registerActionSheetHandler();
		// 注册跳转功能
		registerRedirectHandler();
	}

	/**
	 * 注册JS调用Alert的方法
	 */
	public void registerAlertHandler(){
		// Each name string must match the name the page's JavaScript passes to callHandler, or the
		// call reaches no handler.
		webView.registerHandler("bri_showAlert", new AlertHandler(this));
	}

	/**
	 * 注册bridge配置
	 */
	public void registerConfigHandler(){
		webView.registerHandler("bri_getConfig", new BridgeConfigHandler(this));
	}

	/**
	 * 注册webView加载后的配置
	 */
	public void registerOnLoadedHandler(){
		webView.registerHandler("bri_onLoaded", new OnLoadedHandler(this));
	}

	/**
	 * 注册全屏时的配置
	 */
	public void registerFullscreenHandler(){
		webView.registerHandler("bri_onFullscreenLoaded", new OnFullLoadedHandler(this));
	}

	/**
	 * 注册图片选取功能
	 */
	public void registerFetchFileHandler(){
		webView.registerHandler("bri_fetchFile", new FetchImageHandler(this));
	}

	/**
	 * 注册调用本地方法功能
	 */
	public void registerCallMethodHandler(){
		webView.registerHandler("bri_callMethod", new CallMethodHandler(this));
	}

	/**
	 * 注册展示本地界面功能
	 */
	public void registerOpenModalHandler(){
		webView.registerHandler("bri_openModal", new OpenModalHandler(this));
	}

	/**
	 * 注册选择弹框
	 */
	public void registerActionSheetHandler(){
		webView.registerHandler("bri_showActionSheet", new ActionSheetHandler(this));
	}

	/**
	 * 注册跳转功能
	 */
	public void registerRedirectHandler(){
		webView.registerHandler("bri_redirect", new RedirectHandler(this));
	}

	/**
	 * 事件上报
	 * @param clickEvent
	 * @param clickAttributes
	 * @param callBackFunction
	 */
	public void trackEvent (String clickEvent,Map<String,String> clickAttributes,CallBackFunction callBackFunction){
		if(TextUtils.isEmpty(clickEvent)){
			Map<String,Integer> result = new HashMap<String,Integer>();
			result.put("status",2001);
			String jsonResult = JsonFactory.toJson(result);
			callBackFunction.onCallBack(jsonResult);
		}else{
			if(callBackFunction!=null){
				callBackFunction.onCallBack(statusJson);
			}
			if(clickAttributes!=null&&clickAttributes.size()>0){
				DataUtil.getInstance().doStatistic(this, clickEvent, clickAttributes);
			}else{
				DataUtil.getInstance().doStatistic(this, clickEvent, null);
			}
		}
	}

	/**
	 * Turns a page redirect into the same parameter map a push message uses. The keys are
	 * push_type plus push_id, push_url and push_pn when non-empty. Type 28 may close this page
	 * first, and type 47 replaces push_id with extra.userId. For example, type 47 with id "5" and
	 * userId 9 sends push_id "9". finish() does not stop this method, so handlePush still runs
	 * after it.
	 */
	public void handleRedirect(Redirect redirect){
		boolean fromWeb = false;
		HashMap<String, String> eventParams = new HashMap<>();
		eventParams.put("push_type", String.valueOf(redirect.type));
		if(redirect.extra != null){
			if(!TextUtils.isEmpty(redirect.extra.id)){
				eventParams.put("push_id", String.valueOf(redirect.extra.id));
			}
			if(!TextUtils.isEmpty(redirect.extra.url)){
				eventParams.put("push_url", String.valueOf(redirect.extra.url));
			}
			if(!TextUtils.isEmpty(redirect.extra.pn)){
				eventParams.put("push_pn", String.valueOf(redirect.extra.pn));
			}
		}
		if(28 == redirect.type&&redirect.extra!=null){
			fromWeb = redirect.extra.toHome;
		}
		if(47 == redirect.type){
			if(redirect.extra!=null){
				eventParams.put("push_id", String.valueOf(redirect.extra.userId));
			}
		}
		if(fromWeb){
			finish();
		}
		MessageHelper.handlePush(this, eventParams, userId, soaId, true, redirect.extra);
	}

	/**
	 * 显示选择框
	 * @param sheetTitle
	 * @param sheetChoices
	 * @param callBack
	 */
	public void showActionSheet(String sheetTitle,String[] sheetChoices,CallBackFunction callBack){
		Dialog dlalog = MyAlert.showAlert(this, sheetTitle, sheetChoices, null, new ChoiceDialogCallback(this, callBack));
		
		dlalog.setOnCancelListener(new ChoiceDialogCancelListener(this, callBack));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String imagFilePath = tempUri.getPath();

				Uri uri = Uri.fromFile(new File(imagFilePath));

				handleImageResult(uri);
				
			} else if (requestCode == 1) {
				
				handlePickResult(intent);
				
			} else if(requestCode == 2){
				// In the crop branch the cropped file at tempUri is decoded, beautified in place
				// when asked, and saved back over itself. Status 0 with a quality-80 base64 image
				// is sent only when the saved file is non-empty and the decode gave a bitmap.
				if(pendingFetchImage != null){
					Bitmap bitmap = null;
					File file = null;
					String path = tempUri.getPath();
					bitmap = BitmapFactory.decodeFile(path);
					if(pendingFetchImage.makeBeauty)
					{
						MeiyanFilter.beautify(bitmap, 0, 1, 0.2f, 1.0f, false);
					}
					BitmapUtil.doSaveBitmap(bitmap,path);
					file = new File(path);
					Map<String,Object> result = new HashMap<String,Object>();
					if(file.length()>0&&bitmap!=null){
						String base64 = Base64Decode.bitmaptoString(bitmap,80);
						bitmap.recycle();
						result.put("status",0);
						result.put("image",base64);
					}else{
						result.put("status",-1);
					}
					String jsonResult = new Gson().toJson(result);
					if(imageCallback!=null){
						imageCallback.onCallBack(jsonResult);
					}
				}
			}
		}else if(resultCode == RESULT_CANCELED){
			if(imageCallback!=null){
				Map<String,Integer> result = new HashMap<String,Integer>();
				result.put("status",-1);
				String jsonResult = new Gson().toJson(result);
				imageCallback.onCallBack(jsonResult);
			}
		}
		if(requestCode==FILE_CHOOSER_REQUEST_CODE){
			if (null != filePathCallback) {
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				if(result != null){
					String path = ImageFilePath.getPath(this, result);
					if (!TextUtils.isEmpty(path))
						result = Uri.parse("file:///" + path);
				}
				filePathCallback.onReceiveValue(result);
				// Cleared after one delivery, so the WebView gets exactly one value for each
				// chooser it opened.
				filePathCallback = null;
			}
		}else if(requestCode==FILE_CHOOSER_LOLLIPOP_REQUEST_CODE){
			if (null != filePathCallbackLollipop) {
				// Camera captures come back with a null intent and use cameraPath. Picks use the
				// intent's data string. Anything else delivers null, which the WebView treats as
				// no selection.
				Uri[] results = null;
				if (resultCode == RESULT_OK) {
					if (intent == null) {  //intent == null代表是有拍照得到的图片
						if (null != cameraPath)
							results = new Uri[]{Uri.parse(cameraPath)};
					} else {    //选取文件时返回的值
						String dataString = intent.getDataString();
						if (dataString != null)
							results = new Uri[]{Uri.parse(dataString)};
					}
				}
				filePathCallbackLollipop.onReceiveValue(results);
				filePathCallbackLollipop = null;
			}
		}
	}

	/**
	 * Both chooser callbacks are consumed and cleared in onActivityResult. cameraPath must hold
	 * the capture location before a camera result arrives.
	 */
	ValueCallback<Uri> filePathCallback;
	String cameraPath;
	ValueCallback<Uri[]> filePathCallbackLollipop;
	File cameraFile;
	/**
	 * A null intent is ignored here and imageCallback gets no reply.
	 */
	private void handlePickResult(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			handleImageResult(uri);
		}
	}

	/**
	 * Holds the callback of the latest openModal call. Pay results, city events, onResume and the
	 * scan and share modals all answer it, and each new openModal replaces it.
	 */
	private CallBackFunction modalCallback;

	/**
	 * Does nothing when there is no URI or no pending fetch request. Type 2 hands off to the crop
	 * activity, whose result comes back as request code 2. Other types are decoded, scaled by
	 * ratio minus 0.2, beautified when asked, saved to tempFilePath and returned as base64. For
	 * example, ratio 1.0 scales by 0.8. Any exception becomes a -1 reply.
	 */
	private void handleImageResult(Uri uri){
		try {
			if(uri==null||pendingFetchImage == null){
				return;
			}
			Bitmap bitmap = null;
			if(2==pendingFetchImage.type){
				//转向裁剪页面
				cropImage(uri);
			}else{
				String path = FileUtils.getRealFilePath(this, uri);
				bitmap = BitmapUtil.decodeBitmap(this, path);
				if(bitmap != null){
					// 压缩
					Bitmap zoomBitmap = BitmapUtil.zoomRatioBitmap(bitmap,pendingFetchImage.ratio-0.2f);
					if(zoomBitmap != null)
					{
						//美颜
						if(pendingFetchImage.makeBeauty)
						{
							MeiyanFilter.beautify(zoomBitmap, 0, 1, 0.2f, 1.0f, false);
						}
						// 保存在本地
						BitmapUtil.doSaveBitmap(zoomBitmap,tempFilePath);
						// The original is recycled once the scaled copy has been saved, and from
						// here on the scaled copy is the one encoded and recycled.
						bitmap.recycle();
						bitmap = zoomBitmap;
						File file = new File(tempFilePath);
						Map<String,Object> result = new HashMap<String,Object>();
						if(file.length()>0){
							String base64 = Base64Decode.bitmaptoString(bitmap,80);
							result.put("status",0);
							result.put("image",base64);
						}else{
							result.put("status",-1);
						}
						String jsonResult = new Gson().toJson(result);
						if(imageCallback!=null){
							imageCallback.onCallBack(jsonResult);
						}
						bitmap.recycle();
					}else{
						sendImageFailure();
					}

				}else{
					sendImageFailure();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendImageFailure();
		}
	}

	/**
	 * Sends {"status":-1}. Without an imageCallback it does nothing.
	 */
	private void sendImageFailure(){
		if(imageCallback!=null){
			Map<String,Integer> result = new HashMap<String,Integer>();
			result.put("status",-1);
			imageCallback.onCallBack(new Gson().toJson(result));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(!TextUtils.isEmpty(backUrl)){
				if("mdj://close".equals(backUrl)){
					finish();
				}else{
					webView.loadUrl(backUrl);
				}
			}if(TextUtils.isEmpty(backUrl)){
				if(canGoBackWebView()){
					goBackWebView();
				}else{
					finish();
				}
			}
			break;
		case R.id.operateTitle:
		case R.id.operateImg:
			// The handler name comes from the page through applyLoadedConfig and the payload is a
			// fixed string. With no operateMethod set, the call names no page handler.
			webView.callHandler(operateMethod, "data from Java", new LoggingCallBack(this));
			break;
		case R.id.error_page_reload:
			// Both the page and the error view are hidden before the reload starts.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			webView.reload();
			break;
		case R.id.full_loaded_close:
			finish();
			break;
			//分享给好友
		case R.id.share_to_friend:
			// The dialog is closed first, so a missing WeChat still dismisses it. Friend sharing
			// uses share type 0 and the friend event, and timeline sharing below uses 1 and the
			// timeline event.
			shareDialog.dismiss();
			if(!weixinInstalled){
				PrintUtil.showTextToast(this, "没有安装微信");
				return;
			}
			ModalParams params = currentModal.params;
			if(params!=null&&params.mobEvents!=null&&!TextUtils.isEmpty(params.mobEvents.friendEvent)){
				trackEvent(params.mobEvents.friendEvent, params.mobEvents.friendEventParam, null);
			}
			shareModal(0, currentModal);
			break;
			//分享到朋友圈
		case R.id.share_to_circle:
			shareDialog.dismiss();
			if(!weixinInstalled){
				PrintUtil.showTextToast(this, "没有安装微信");
				return;
			}

			params = currentModal.params;
			if(params!=null&&params.mobEvents!=null&&!TextUtils.isEmpty(params.mobEvents.timelineEvent)){
				trackEvent(params.mobEvents.timelineEvent, params.mobEvents.timelineEventParam, null);
			}
			shareModal(1, currentModal);
			break;
		default:
			break;
		}
	}

	private boolean weixinInstalled = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if(!TextUtils.isEmpty(backUrl)&&!"mdj://close".equals(backUrl)){
				webView.loadUrl(backUrl);
				return true;
			}
			if(TextUtils.isEmpty(backUrl)&&canGoBackWebView()){
				goBackWebView();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}



	public boolean canGoBackWebView() {
		return webView.canGoBack();
	}

	public void goBackWebView() {
		webView.goBack();
	}

	/**
	 * 弹出提示语
	 * @param alertBean
	 */
	public void switchAlert(AlertBean alertBean){
		switch (alertBean.type) {
			case 1:
				alertCallback.onCallBack(statusJson);
				Toast.makeText(this,alertBean.content,Toast.LENGTH_SHORT).show();
				break;
			case 2:
				alertCallback.onCallBack(statusJson);
				showAlertDialog(alertBean,2);
				break;
			case 3:
				alertCallback.onCallBack(statusJson);
				showAlertDialog(alertBean,3);
				break;
			default:
				if(alertBean.isUpdate){
					updateHelper.checkUpdate(false);
				}
				Map<String, Integer> response = new HashMap<String,Integer>();
				response.put("status",-1);
				String json = new Gson().toJson(response);
				alertCallback.onCallBack(json);
				break;
		}
	}

	/**
	 * 应用界面加载完成后的参数配置
	 * @param callBack
	 * @param loaded
	 */
	void applyLoadedConfig(CallBackFunction callBack,OnLoaded loaded){
		if(!TextUtils.isEmpty(loaded.operateImage)){
			Bitmap bitmap = Base64Decode.stringToBitmap(loaded.operateImage);
			if(bitmap!=null){
				operateImage.setImageBitmap(bitmap);
				operateImage.setVisibility(View.VISIBLE);
			}
			operateTitleButton.setVisibility(View.INVISIBLE);
		}else{
			operateTitleButton.setText(loaded.operateTitle);
			operateTitleButton.setVisibility(View.VISIBLE);
			operateImage.setVisibility(View.INVISIBLE);
			if(TextUtils.isEmpty(loaded.operateTitle)){
				operateTitleButton.setVisibility(View.INVISIBLE);
			}
		}
		titleView.setText(loaded.title);
		backUrl = loaded.backUrl;
		operateMethod = loaded.operateMethod;
		if(loaded.showClose){
			fullLoadedCloseView.setVisibility(View.VISIBLE);
		}else{
			fullLoadedCloseView.setVisibility(View.GONE);
		}
		if(loaded.showsVerticalScrollIndicator){
			this.webView.setVerticalScrollBarEnabled(true);
		}else{
			this.webView.setVerticalScrollBarEnabled(false);
		}
		if(loaded.selectable){
			this.webView.setOnLongClickListener(new OnLoadedLongClickListener(this));
		}else{
			this.webView.setOnLongClickListener(null);
		}
		Map<String, Integer> map = new HashMap<String,Integer>();
		map.put("status", 0);
		String json = JsonFactory.toJson(map);
		callBack.onCallBack(json);
	}

	/**
	 * 应用全屏界面加载完成后的参数配置
	 * @param callBack
	 * @param fullLoaded
	 */
	void applyFullLoadedConfig(CallBackFunction callBack,OnFullLoaded fullLoaded){
		if(fullLoaded.showClose){
			fullLoadedCloseView.setVisibility(View.VISIBLE);
		}else{
			fullLoadedCloseView.setVisibility(View.GONE);
		}
		if(fullLoaded.showsVerticalScrollIndicator){
			this.webView.setVerticalScrollBarEnabled(true);
		}else{
			this.webView.setVerticalScrollBarEnabled(false);
		}
		if(fullLoaded.selectable){
			this.webView.setOnLongClickListener(new OnFullLoadedLongClickListener(this));
		}else{
			this.webView.setOnLongClickListener(null);
		}

		Map<String, Integer> map = new HashMap<String,Integer>();
		map.put("status", 0);
		String json = JsonFactory.toJson(map);
		callBack.onCallBack(json);
	}

	/**
	 * 调用本地方法
	 */
	void handleCallMethod(CallMethod callMethod,CallBackFunction callBack){
		String methodName = callMethod.methodName;
		this.methodCallback = callBack;
		switch (methodName) {
		case "update_user_info":
			//已登录时才刷新
			if(ShareSaveUtil.doGetBoolean(NativeActivity.this, "LoginStatus", false)){
			updateUserInfo();
			}else{
				Map<String, Integer> notLogin = new HashMap<String,Integer>();
				notLogin.put("status",-1);
				callBack.onCallBack(JsonFactory.toJson(notLogin));
			}
			break;

		case "report_token":
			reportToken();
			break;
		case "refresh_message_redPoint":
			BadgeManager.getInstance().refreshRedPoint(this, new LoginStatusCallback(this, methodCallback));
			break;
		case "mob_click":
			MobClick mobClick = callMethod.params;
			trackEvent(mobClick.clickEvent, mobClick.clickAttributes, callBack);
			break;
		case "view_close":
			finish();
			break;
		case "mask_transform":
			generateMask(callMethod, callBack);
			break;
		default:
			if(callMethod.isUpdate){
				updateHelper.checkUpdate(false);
			}
			Map<String, Integer> response = new HashMap<String,Integer>();
			response.put("status",-1);
			String json = new Gson().toJson(response);
			callBack.onCallBack(json);
			break;
		}
	}

	/**
	 * Later calls overwrite this field, so an asynchronous reply goes to the newest callMethod
	 * callback and not the one that started the request.
	 */
	private CallBackFunction methodCallback;
	
	/**
	 * Answers the red-point refresh with success when logged in and -1 otherwise. It keeps its own
	 * copy of the callback, so later calls do not redirect it.
	 */
	private static class LoginStatusCallback implements LoginStatusListener{
		WeakReference<NativeActivity> activityRef;
		CallBackFunction callback;
		public LoginStatusCallback(NativeActivity activity,CallBackFunction callback) {
			activityRef = new WeakReference<NativeActivity>(activity);
			this.callback = callback;
		}
		@Override
		public void onLoginStatus(boolean isLogin) {
			NativeActivity activity = activityRef.get();
			if(activity!=null&&callback!=null){
				if(isLogin){
					callback.onCallBack(activity.statusJson);
				}else{
					Map<String, Integer> response = new HashMap<String,Integer>();
					response.put("status",-1);
					String json = JsonFactory.toJson(response);
					callback.onCallBack(json);
				}
			}
		}
		
	}

	/**
	 * 刷新用户信息
	 */
	private void updateUserInfo() {
		String userId = ShareSaveUtil.doGetUserID(this);
		UserInfoRequest request = new UserInfoRequest(userId);
		NetworkManager.getInstance(this).sendRequest(request, new UserInfoResponseListener(this));
	}
	
	/**
	 * The network output is cast to Boolean, so the request is expected to report success as a
	 * Boolean.
	 */
	private static class UserInfoResponseListener implements ResponseListener{
		WeakReference<NativeActivity> activityRef;
		@Override
		public void onResponse(NetResponse response, Object output,NetError error) {
			handleUserInfoResponse(response, (Boolean) output, error);
		}
		public UserInfoResponseListener(NativeActivity activity) {
			activityRef = new WeakReference<NativeActivity>(activity);
		}
		/**
		 * On success with a user body, the ids are saved when non-null, the user is stored
		 * globally and in KVDao, and the login flag is set to true before success is answered. A
		 * successful call with no body shows an error toast and answers -1, as does a failed call.
		 */
		public void handleUserInfoResponse(NetResponse response,Boolean result,NetError error){
			NativeActivity activity = activityRef.get();
			if(activity==null) return;
			if (result) {
				UserInfoEntry user = new UserInfoEntry();
				UserInfoNew newUser = (UserInfoNew) response.getResult();
				if(newUser!=null)
					user = newUser.user;
				else{
					PrintUtil.showErrorToast(activity, error);
					if(activity.methodCallback!=null){
						HashMap<String, Integer> failure = new HashMap<String, Integer>();
						failure.put("status", -1);
						activity.methodCallback.onCallBack(JsonFactory.toJson(failure));
					}
					return;
				}
				if(user.Id!=null){
				ShareSaveUtil.doSaveUserID(activity,user.Id);
				}
				if(user.soaId!=null){
				ShareSaveUtil.doSaveSoaID(activity,user.soaId);
				}
				ConstantUtil.userInfoEntry = user;
				KVDao.doSetValue("USERINFOENTITY", user, "KVDAOID");
				// 更新用户信息时如果登陆成功,将登陆状态改成true
				ShareSaveUtil.doEditBoolean(activity,"LoginStatus",true);
				if(activity.methodCallback!=null){
					activity.methodCallback.onCallBack(activity.statusJson);
				}
			} else {
				if(activity.methodCallback!=null){
					HashMap<String, Integer> failure = new HashMap<String, Integer>();
					failure.put("status", -1);
					activity.methodCallback.onCallBack(JsonFactory.toJson(failure));
				}
			}
		}
	}


	/**
	 * Sends the device serial, the push registration id and the cached location for the current
	 * user. The response is handled by GoldResponseListener, which answers methodCallback.
	 */
	private void reportToken() {
		// 获得当前用户的Token
		String Token = Build.SERIAL;
		// 获得当前用户的deviceToken
		String deviceToken = PushAgent.getInstance(this).getRegistrationId();
		AMapLocation location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(this));
		PushTokenUpdateRequest reportTokenRequest = new PushTokenUpdateRequest(Token,
				deviceToken, true, location, 0);

		NetworkManager.getInstance(this).sendRequest(reportTokenRequest,
				new GoldResponseListener(this));
	}

	/**
	 * On success it shows a gold toast when the response has an entry and answers success. On
	 * failure it answers -1.
	 */
	private static class GoldResponseListener implements ResponseListener {
		WeakReference<NativeActivity> activityRef;

		public GoldResponseListener(NativeActivity activity) {
			activityRef = new WeakReference<NativeActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object output,
				NetError error) {
			handleGoldResponse(response, (Boolean) output, error);
		}

		public void handleGoldResponse(NetResponse response, Boolean result,
				NetError error) {
			NativeActivity activity = activityRef.get();
			if (activity == null)
				return;
			if (result) {
				GoldEntry entry = (GoldEntry) response.getResult();
				if (entry != null) {
					PrintUtil.doShowGoldToast(activity, entry);
				}
				if (activity.methodCallback != null) {
					activity.methodCallback.onCallBack(activity.statusJson);
				}
			} else {
				if (activity.methodCallback != null) {
					HashMap<String, Integer> response_temp = new HashMap<String, Integer>();
					response_temp.put("status", -1);
					activity.methodCallback.onCallBack(JsonFactory
							.toJson(response_temp));
				}
			}
		}
	}

	/**
	 * 显示或者切换界面
	 */
	void handleOpenModal(OpenModal openModal,CallBackFunction callBack){
		String modalName = openModal.modalName;
		Map<String,Integer> response = new HashMap<String,Integer>();
		response.put("status",0);
		this.modalCallback = callBack;
		ModalParams modalParams = null;
		currentModal = openModal;
		switch (modalName) {
			case "native_login":
				// 判断是否登陆,没有登陆跳转登陆界面
				if (!ShareSaveUtil.doGetBoolean(
						this, "LoginStatus", false)) {
					Intent loginIntent = new Intent(this,LoginActivity.class);
					loginIntent.putExtra("isNeedReturn",true);
					startActivity(loginIntent);
				} else {
					Map<String,Integer> resultMap = new HashMap<String,Integer>();
					resultMap.put("status", -1);
					String json_result = JsonFactory.toJson(resultMap);
					modalCallback.onCallBack(json_result);
				}
				break;
			case "native_scan_image":
				modalCallback.onCallBack(JsonFactory.toJson(response));
				modalParams = openModal.params;
				if(modalParams!=null){
					int index = modalParams.index;
					@SuppressWarnings("unchecked")
					ArrayList<String> urls = (ArrayList<String>) modalParams.urls;
						if (urls != null && urls.size() > 0
								&& modalParams.isLocal != null) {
							// For isLocal 0 the URL list is passed through the static
							// ConstantUtil.base64Url, which onDestroy clears. For isLocal 1 the
							// list goes in the intent extra. Any other value opens nothing.
							if (modalParams.isLocal == 0) {
								Intent intent = new Intent(this, ViewPagerActivity.class);
								intent.putExtra("scanPosition", index);
								ConstantUtil.base64Url = urls;
								intent.putExtra("scanType", 0);
								startActivity(intent);
							} else if (1 == (modalParams.isLocal)) {
								Intent intent = new Intent(this, ViewPagerActivity.class);
								intent.putExtra("scanPosition", index);
								intent.putStringArrayListExtra("nativeShow", urls);
								intent.putExtra("scanType", 1);
								startActivity(intent);
							}
						}
				}
				
				break;
				//分享
			case "native_share":
				shareDialog.show();
				modalCallback.onCallBack(JsonFactory.toJson(response));
				break;
				
			case "native_city_choose":
				// 显示地理位置选择
				chooseCity();
				break;
				
			case "native_pay":
				boolean isWxInstall = WeiXinUtil.getInstance()
						.getWXApi(this).isWXAppInstalled();
				if(!isWxInstall){
					HashMap<String, Integer> cacheResponse = new HashMap<String,Integer>();
					cacheResponse.put("status", 2004);
					String cacheResult = JsonFactory.toJson(cacheResponse);
					modalCallback.onCallBack(cacheResult);
					return;
				}
				modalParams = openModal.params;
				if(modalParams!=null){
					payOrderId = modalParams.orderID;
					requestPay();
				}
				break;
			case "native_single_share":
				if(!weixinInstalled){
					PrintUtil.showTextToast(this, "没有安装微信");
					return;
				}
				modalParams = currentModal.params;
				if(modalParams!=null){
					// 显示分享图片位置分为0,1
					int place = modalParams.type;
					if(place==0){
						MobEvents mobEvents = modalParams.mobEvents;
						if(mobEvents!=null&&!TextUtils.isEmpty(mobEvents.friendEvent)){
							trackEvent(mobEvents.friendEvent, mobEvents.friendEventParam, null);
						}
						shareModal(0, currentModal);
					}else if(1==place){
						MobEvents mobEvents = modalParams.mobEvents;
						if(mobEvents!=null&&!TextUtils.isEmpty(mobEvents.timelineEvent)){
							trackEvent(mobEvents.timelineEvent, mobEvents.timelineEventParam, null);
						}
						shareModal(1, currentModal);
					}
				}
				break;
			default:
				if(openModal.isUpdate){
					updateHelper.checkUpdate(false);
				}
				Map<String, Integer> map = new HashMap<String,Integer>();
				map.put("status",-1);
				String unNativeJson = new Gson().toJson(map);
				callBack.onCallBack(unNativeJson);
				break;
		}
	}
	
	/**
	 * Set by the native_pay modal and read by both requestPay and queryOrderStatus.
	 */
	private String payOrderId;
	/**
	 * With no stored location the chooser gets error code 0 and a null located city. The chosen
	 * city comes back as a StringHolder event.
	 */
	private void chooseCity(){
		AMapLocation location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(this));
		Intent city = new Intent(this,ChoiceCityActivity.class);
		city.putExtra("now_city_name", ConstantUtil.nowCity);
		city.putExtra("error_code", location!=null?location.getErrorCode():0);
		city.putExtra("location_city", location!=null?location.getCity():null);
		startActivity(city);
	}

	/**
	 * 打开相机
	 */
	void openCamera(boolean isQianzhi) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			Intent intent = new Intent();
			try {
				cameraFile = new File(tempFilePath);
				if (!cameraFile.getParentFile().exists()) {
					cameraFile.getParentFile().mkdirs();
				}
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile));
				if(isQianzhi){
					// 打开前置摄像头（这部分代码 不同的手机 就写入不同的）
					intent.putExtra("android.intent.extras.CAMERA_FACING",android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				startActivityForResult(intent, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PrintUtil.showTextToast(this, "请确认插入SD卡");
		}

	}


	/**
	 * No dialog is shown when confirmMethod, title and content are all empty. Status 2 adds a
	 * cancel button, and the confirm listener gets the whole alert bean.
	 */
	private void showAlertDialog(AlertBean alertBean,int status){
		if(TextUtils.isEmpty(alertBean.confirmMethod)&&
				TextUtils.isEmpty(alertBean.title)&&
				TextUtils.isEmpty(alertBean.content))
		{
			return;
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(alertBean.title);
		builder.setMessage(alertBean.content);
		String postiveName = "";
		if(!TextUtils.isEmpty(alertBean.confirmName)){
			postiveName = alertBean.confirmName;
		}
		// An empty or missing confirmName falls back to the default label.
		postiveName = TextUtils.isEmpty(postiveName)?"确定":postiveName;
		builder.setPositiveButton(postiveName, new AlertConfirmListener(this,alertBean));
		if(2==status){
			builder.setNegativeButton("取消", new AlertDismissListener(this));
		}
		builder.create().show();
	}

	/**
	 * Any old temp image is deleted and the media scanner is told, so the gallery stops listing
	 * it. The pick result arrives as request code 1.
	 */
	final void pickImageFromGallery(){
		File file = new File(tempFilePath);
		if(file.isFile()&&file.exists()){
			deleteAndScanFile(this,file);
		}
		Intent intent = new Intent(
				Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	/**
	 * delete the previous step's original file or manipulated file
	 * @param context
	 * @param file
     */
	public void deleteAndScanFile(Context context, File file) {
		boolean res = file.delete(); // 删除文件
		Intent localIntent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE");// 通知图库更新
		localIntent.setData(Uri.fromFile(file));
		context.sendBroadcast(localIntent);
	}

	/**
	 * 分享
	 * @param type
	 */
	private void shareModal(int type,OpenModal openModal){
		ModalParams params = openModal.params;
		if(params!=null){
			int shareType = params.shareType;
			String title = params.title;
			String content = params.content;
			String url = params.pageUrl;
			String image = params.thumImage;
			if(1==shareType){
					shareContent(type, title, content, url, image,false); 
			}else{
					shareContent(type, title, content, url, image,true);
			}
		}
	}
	
	/**
	 * A web page share always has a thumbnail, either the decoded base64 image or the bundled
	 * share logo, scaled to 150 by 150. An image share only happens when the image decodes and url
	 * is non-empty, though url itself is not sent.
	 */
	private void shareContent(int type,String title,String content,String url,String image,boolean isShareUrl){
		Bitmap thumb = Base64Decode.stringToBitmap(image);
		if(TextUtils.isEmpty(title))
			title = "";
		if(TextUtils.isEmpty(content))
			content = "";
		if(isShareUrl){
			thumb = BitmapUtil.zoomBitmap(thumb==null?BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo):thumb, 150, 150);
			WeiXinUtil.getInstance().shareWebPage(this,new ShareFinishListener(this), url, title, content, thumb, type);
		}else{
			if(thumb!=null&&!TextUtils.isEmpty(url)){
				WeiXinUtil.getInstance().shareImg(this, new ShareFinishListener(this), thumb, type);
			}
		}
	}
	
	/**
	 * Toasts success, and gives codes -4 and -2 their own toasts. Other failure codes and a null
	 * error show nothing, and nothing is sent back to the page.
	 */
	public static class ShareFinishListener implements MFinishListener{

		WeakReference<NativeActivity> activityRef ;  

		public ShareFinishListener(NativeActivity activity){
			activityRef = new WeakReference<NativeActivity>(activity);
		}

		@Override
		public void onFinished(boolean isSuccess, NetError error, Object entity) {
			NativeActivity activity = activityRef.get();
			if(activity!=null){
				if(isSuccess){
					PrintUtil.showTextToast(activity, "分享成功");
				}else{
					if(error!=null){
						if(-4==error.getCode()){
							PrintUtil.showTextToast(activity, "授权失败");
						}else if(-2==error.getCode()){
							PrintUtil.showTextToast(activity, "分享取消");
						}
					}
				}
			}
		}
	}

	private View shareDialogView;

	private Dialog shareDialog;

	/**
	 * 切割图像
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("crop", true);
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this); 
		webView.removeAllViews();
		webView.destroy();
		try{
			ConstantUtil.base64Url = null;
			FileUtils.deleteFilesInfo(new File(DeviceUtil.doGetSDCardPath() + "/com.selderia.makeup/image/"));
		}catch (Exception e){
		}
		super.onDestroy();
	}
	
	/**
	 * Holds the shared {"status":0} reply built in initViews.
	 */
	String statusJson;
	private String userId;
	private String soaId;

	/**
	 * Answered by the camera, gallery and crop results, and with -1 on any cancelled activity
	 * result.
	 */
	CallBackFunction imageCallback;



	/**
	 * 支付结果回调
	 * @param o
     */
	public void onEventMainThread(BooleanHolder holder){
		if(holder!=null){
			boolean isPaySuccess = holder.value;
			if(modalCallback!=null){
				Map<String,Integer> response = new HashMap<>();
				if(isPaySuccess){
					response.put("status", 0);
				}else{
					response.put("status", -1);
				}
				String json = new Gson().toJson(response);
				modalCallback.onCallBack(json);
			}
		}
		
	}
	
	/**
	 * Answers the city modal with {"status":0,"city":value}.
	 */
	public void onEventMainThread(StringHolder holder){
		if(holder!=null&&modalCallback!=null){
			String city = holder.value;
			Map<String,Object> response = new HashMap<>();
			response.put("status", 0);
			response.put("city", city);
			String json = JsonFactory.toJson(response);
			modalCallback.onCallBack(json);
		}
	}

	/**
	 * 查询订单状态
	 */
	private void queryOrderStatus(){
		if(!TextUtils.isEmpty(payOrderId)){
			WeakReference<NativeActivity> weakReference = new WeakReference<NativeActivity>(this);
			ConsultDetailRequest request = new ConsultDetailRequest(payOrderId);
			NetworkManager.getInstance(this).sendRequest(request, new OrderStatusResponseListener(this, weakReference));
		}
	}
	/**
	 * 请求支付
	 */
	private void requestPay(){
		if(!TextUtils.isEmpty(payOrderId)){
			WeakReference<NativeActivity> weakReference = new WeakReference<NativeActivity>(this);
			PrepayIdRequest request = new PrepayIdRequest(payOrderId);
			NetworkManager.getInstance(this).sendRequest(request, new PrepayResponseListener(this, weakReference));
		}
	}

	/**
	 * A prepay value of "paid" only shows a toast. Any other non-empty value marks payPending and
	 * starts the WeChat payment. No network, a missing prepay id or a failed request only show
	 * toasts, and no answer goes to modalCallback here.
	 */
	void handlePrepayResult(NetResponse response,Boolean result,NetError error){
			if(result){
				PrepayId prepayId = (PrepayId) response.getResult();
				if(!MessageUtil.isNetworkAvailable(this)){
					PrintUtil.toastNetWorkFailed(this);
				}else{
					if(prepayId!=null&& !TextUtils.isEmpty(prepayId.weChatPrepayId)){
						// 判断是否已支付
						if("paid".equals(prepayId.weChatPrepayId)){
							PrintUtil.showTextToast(this, "订单已支付");
						}else {
							payPending = true;
							WeiXinUtil.getInstance().pay(this, prepayId.weChatPrepayId,new PayFinishListener(this));
						}
					}
				}
			}else{
				PrintUtil.showErrorToast(this, error);
			}
	}

	/**
	 * Success answers 0 and queries the order status. Failure shows a toast and answers -1. The
	 * answer goes to whatever modalCallback holds at that moment.
	 */
	static class PayFinishListener implements MFinishListener{

		WeakReference<NativeActivity> activityRef ;
		public PayFinishListener(NativeActivity activity){
			activityRef = new WeakReference<NativeActivity>(activity);
		}
		@Override
		public void onFinished(boolean isSuccess, NetError error, Object entity) {
			NativeActivity activity = activityRef.get();
			if(activity!=null){
				Map<String,Integer> response = new HashMap<>();
				if(isSuccess){
					response.put("status",0);
					activity.queryOrderStatus();
				}else{
					PrintUtil.showTextToast(activity, "支付失败");
					response.put("status", -1);
				}
				if(activity.modalCallback!=null){
					String json = new Gson().toJson(response);
					activity.modalCallback.onCallBack(json);
				}
			}

		}
	}
	
	@Override
	protected void onResume() {
		// 判断当前有没有支付，支付回调是否成功
		if(payPending){
			Map<String,Integer> response = new HashMap<>();
			response.put("status", -1);
			if(modalCallback!=null){
				String json = JsonFactory.toJson(response);
				modalCallback.onCallBack(json);
			}
		}
		super.onResume();
	}

	CallBackFunction alertCallback;
	CheckUpdataHelper updateHelper;
	FetchImage pendingFetchImage;
	/**
	 * Nothing is answered when the params or any of the five strings are missing. Only the text
	 * after the first comma of modalMask is decoded, so "header,body" decodes "body". The width
	 * strings are parsed as doubles and cut to ints, so "12.7" becomes 12. The mask comes back as
	 * quality-80 base64, or -1 on any failed step.
	 */
	private void generateMask(CallMethod callMethod,CallBackFunction callBack){
		if(callMethod!=null&&callMethod.params!=null){
			MobClick mobClick = callMethod.params;
			String modalMask = mobClick.modalMask;
			String modalVertices = mobClick.modelTriangulation;
			String userVertices = mobClick.myTriangulation;
			String leftWidth = mobClick.userOpenEyesWidth;
			String rightWidth = mobClick.userOpenEyesHeight;
			if(TextUtils.isEmpty(modalMask)||TextUtils.isEmpty(modalVertices)
					||TextUtils.isEmpty(userVertices)||TextUtils.isEmpty(leftWidth)
					||TextUtils.isEmpty(rightWidth)){
				return;
			}
			Map<String,Object> response = new HashMap<>();
			String[] masks = modalMask.split(",");
			if(masks.length>1&&!TextUtils.isEmpty(masks[1])){
				Bitmap modalBitmap = Base64Decode.stringToBitmap(masks[1]);
				if(modalBitmap!=null){
					Bitmap mask = MaskUtil.generateMyMaskNew(this, modalVertices, userVertices, modalBitmap, (int)Double.parseDouble(leftWidth), (int)Double.parseDouble(rightWidth), null);
					if(mask!=null){
						String image = Base64Decode.bitmaptoString(mask,80);
						mask.recycle();
						response.put("status", 0);
						response.put("image",image);
					}else{
						response.put("status",-1);
					}
				}else{
					response.put("status",-1);
				}
			}else{
				response.put("status",-1);
			}
			String json = JsonFactory.toJson(response);
			if(callBack!=null){
				callBack.onCallBack(json);
			}
		}
	}

	/**
	 * Any posted FinishEvent closes this page.
	 */
	public void onEventMainThread(FinishEvent event){
		if(null!=event){
			finish();
		}
	
	}
}
