/*
 * Hosts a WebView page whose URL comes from the "h5Url" extra. A title bar offers close, refresh
 * or share, and there are an error layout and a bottom share dialog for sending to a friend or a
 * circle through WeiXinUtil. initView configures the WebView (JavaScript, storage, geolocation,
 * extended user agent), installs the client, download, chrome and bridge objects, and loads the
 * page. The share image, title, content and URL start from the launch values, or page script
 * pushes them through onNativeShare or onNativeUrl, which post message 1 to H5MessageHandler.
 * File-chooser results come back through onActivityResult into whichever callback field is
 * pending.
 */
package com.selderia.makeup.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.util.Base64Decode;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.ImageFilePath;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class H5Activity extends Activity implements View.OnClickListener {

	private String url;
	ProgressBar progressBar;
	WebView webView;
	private View shareView;
	private LinearLayout shareToFriend;
	private LinearLayout shareToCircle;
	private Button refresh;
	/**
	 * The value "1" makes the share button ask the page for share data through androidShare()
	 * instead of opening the dialog directly.
	 */
	private String shareType;
	private String shareUrl;
	private RelativeLayout titleBar;
	private ImageView finish;
	/**
	 * True shows the share button and false shows the refresh button; initView makes only one of
	 * them visible.
	 */
	private boolean isTips;
	private ImageButton imgShare;
	/**
	 * The single-Uri callback for FILECHOOSER_RESULTCODE; it is cleared after one delivery.
	 */
	ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 2; // 选择照片的返回码
	private ImageButton imgRefresh;
	String open_tag;
	public static final int INPUT_FILE_REQUEST_CODE = 1;
	/**
	 * Used when an OK result arrives with no intent, which is taken to mean a camera capture at
	 * this path.
	 */
	String mCameraPhotoPath;
	/**
	 * The array callback for INPUT_FILE_REQUEST_CODE; it receives null on cancel and is nulled
	 * after one delivery.
	 */
	ValueCallback<Uri[]> mFilePathCallback;
	boolean isGetH5Title;
	TextView titleLine;
	/**
	 * When true, checkin() and checkout() are run in the page on resume, pause and destroy.
	 */
	boolean isCoupon;
	/**
	 * Starts as the bundled share logo and is replaced when page script sends a base64 image.
	 */
	private Bitmap shareBitmap;
	/**
	 * checkJS and getJsUrl read this to choose between a javascript: URL below API 19 and
	 * evaluateJavascript from 19 on.
	 */
	private int currentSdkVersion;

	// 分享
	String shareTitle, shareContent;
	Dialog shareDialog;
	/**
	 * The bridge methods post message 1 here rather than touching the UI themselves.
	 */
	Handler handler = new H5MessageHandler(this);
	RelativeLayout loadErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(this).onAppStart();
		this.setContentView(R.layout.activity_h5);
		url = this.getIntent().getStringExtra("h5Url");
		open_tag = getIntent().getStringExtra("open_tag");
		isTips = getIntent().getBooleanExtra("isTips", false);
		isGetH5Title = getIntent().getBooleanExtra("isGetH5Title", false);
		isCoupon = getIntent().getBooleanExtra("isCoupon", false);
		PrintUtil.i("================================= H5Activity: " + url);
		shareTitle = this.getIntent().getStringExtra("title");
		// A missing title becomes empty, so titleLine and the share call never get null.
		shareTitle = shareTitle == null ? "" : shareTitle;
		shareType = getIntent().getStringExtra("shareType");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.share_logo);
		shareBitmap = bitmap;
		// The page URL is the share URL until page script supplies another one.
		shareUrl = url;
		initView();
		// If parsing the SDK string fails, the field keeps 0.
		currentSdkVersion = getAndroidSDKVersion();
	}

	@Override
	@SuppressWarnings("null")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			if (result != null) {
				String path = ImageFilePath.getPath(this, result);
				if (!TextUtils.isEmpty(path)) {
					result = Uri.parse("file:///" + path);
				}
			}
			mUploadMessage.onReceiveValue(result);
			// Nulling the field stops a later result from reaching a callback that has already
			// been answered.
			mUploadMessage = null;
		} else if (requestCode == INPUT_FILE_REQUEST_CODE
				&& mFilePathCallback != null) {
			Uri[] results = null;
			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK and no intent, mCameraPhotoPath is used if it is set; with an
				// intent, its data string is used; every other case delivers null.
				if (intent == null) {
					// If there is not data, then we may have taken a photo
					if (mCameraPhotoPath != null) {
						results = new Uri[] { Uri.parse(mCameraPhotoPath) };
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}
			}
			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;
		} else {
			// Any other request code goes to the default handling.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		titleBar = (RelativeLayout) this.findViewById(R.id.h5_title_bar);
		titleBar.setVisibility(View.VISIBLE);
		finish = (ImageView) findViewById(R.id.img_finish);
		titleLine = (TextView) findViewById(R.id.text_title); // 标题行
		// When the page is expected to supply the title, the launch title is not shown here.
		if (!isGetH5Title) {
			titleLine.setText(shareTitle);
		}
		imgShare = (ImageButton) findViewById(R.id.img_share);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		refresh = (Button) findViewById(R.id.error_page_reload);
		imgRefresh = (ImageButton) findViewById(R.id.img_refresh);
		imgRefresh.setOnClickListener(this);
		refresh.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share,
				null);
		shareToFriend = (LinearLayout) shareView
				.findViewById(R.id.share_to_friend);
		shareToCircle = (LinearLayout) shareView
				.findViewById(R.id.share_to_circle);
		// Built once here and reused for every share.
		shareDialog = DialogUtil.doCreateDialog(this, shareView, Gravity.BOTTOM, 0, 0);
		shareToFriend.setOnClickListener(this);
		shareToCircle.setOnClickListener(this);
		refresh.setOnClickListener(this);
		if (isTips) {
			imgShare.setVisibility(View.VISIBLE);
		} else {
			imgRefresh.setVisibility(View.VISIBLE);
		}
		finish.setOnClickListener(new H5FinishClickListener(this));

		// 加载需要显示的网页
		webView = (WebView) this.findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 可用JS
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 按照缓存策略加载
		settings.setAppCacheEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		// The user agent is the original string plus ";mdjh5appV2/" + version + ";Channel/" + the
		// UMENG_CHANNEL metadata value.
		String oldagent = settings.getUserAgentString();
		String version = DeviceUtil.doGetVersionName(this);
		String userAgentStr = ";mdjh5appV2/" + version + ";Channel/"
				+ DeviceUtil.getAppMetaData(this, "UMENG_CHANNEL");
		settings.setUserAgentString(oldagent + userAgentStr);// 修改UA
		settings.setGeolocationDatabasePath(getApplicationContext().getDir(
				"database", Context.MODE_PRIVATE).getPath());
		webView.setWebViewClient(new H5WebViewClient(H5Activity.this));
		// 处理文件下载
		webView.setDownloadListener(new H5DownloadListener(this));
		webView.setWebChromeClient(new H5ChromeClient(this));
		// Exposes this activity's @JavascriptInterface methods to page script as the object
		// androidClient.
		webView.addJavascriptInterface(H5Activity.this, "androidClient");
		webView.loadUrl(url);// 加载需要显示的网页
	}

	@Override
	@TargetApi(19)
	public void onResume() {
		super.onResume();

		// A coupon page is checked in on resume and checked out on pause and destroy.
		if (isCoupon)
			checkJS(true);

		DataUtil.getInstance().doOnResume(this);
	}

	@TargetApi(19)
	@Override
	public void onPause() {
		if (isCoupon)
			checkJS(false);

		DataUtil.getInstance().doOnPause(this);

		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_share:
			// With shareType "1" the page is asked for share data; otherwise the share URL is
			// reset to the page URL and the dialog opens at once.
			if (!TextUtils.isEmpty(shareType) && "1".equals(shareType)) {
				getJsUrl();
			} else {
				shareUrl = url;
				shareDialog.show();
			}
			break;
		case R.id.img_refresh:
		case R.id.error_page_reload:
			// Both the page and the error layout are hidden before the reload starts.
			webView.setVisibility(View.GONE);
			loadErrorLayout.setVisibility(View.GONE);
			webView.reload();
			break;
		case R.id.share_to_friend:
			// 0 means a friend and 1 means a circle; the value is passed unchanged to
			// shareWebPage.
			share(0);
			break;
		case R.id.share_to_circle:
			share(1);
			break;
		}
	}

	private void share(int shareTo) {
		shareDialog.dismiss();
		Bitmap bitmap = shareBitmap;
		if(bitmap !=null){
			// The image is scaled to 150 by 150 as a thumbnail; with no bitmap, nothing is shared.
			Bitmap textShare = BitmapUtil.zoomBitmap(bitmap, 150, 150);
			WeiXinUtil.getInstance().shareWebPage(this,
					new H5ShareListener(this), shareUrl, shareTitle,
					shareContent, textShare, shareTo);			
		}
	}

	/**
	 * Holds the activity weakly so a late share callback does not keep a destroyed activity alive;
	 * it returns early if the activity is gone.
	 */
	private class H5ShareListener implements MFinishListener {
		WeakReference<H5Activity> activityRef;

		public H5ShareListener(H5Activity activity) {
			activityRef = new WeakReference<H5Activity>(activity);
		}

		@Override
		public void onFinished(boolean success, NetError error, Object data) {
			H5Activity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			if (success) {
				PrintUtil.showTextToast(activity, "分享成功");
			} else {
				if (error != null) {
					// Only error codes -4 and -2 show a message; other failures show nothing.
					if (-4 == error.getCode()) {
						PrintUtil.showTextToast(activity, "授权失败");
					} else if (-2 == error.getCode()) {
						PrintUtil.showTextToast(activity, "分享取消");
					}
				}
			}
		}
	}

	@JavascriptInterface
	public void onNativeShare(String data, String title, String content,
			String url) {
		if (!TextUtils.isEmpty(data)) {
			// Keeps the text after the first "base64," marker, whose length is 7; for example
			// "data:image/png;base64,XYZ" leaves "XYZ".
			data = data.substring(data.indexOf("base64,") + 7, data.length());
			Bitmap bitmap = Base64Decode.stringToBitmap(data);
			shareBitmap = bitmap;
		}
		shareTitle = title;
		shareContent = content;

		shareUrl = url;
		// Bridge methods run off the main thread, so the UI work is posted to the handler as
		// message 1.
		handler.sendEmptyMessage(1);
	}

	@JavascriptInterface
	public void onNativeUrl(String data, String title, String content,
			String url) {
		if (!TextUtils.isEmpty(data)) {
			data = data.substring(data.indexOf("base64,") + 7, data.length());
			Bitmap bitmap = Base64Decode
					.stringToBitmap(data);
			shareBitmap = bitmap;
		}
		shareTitle = title;
		shareContent = content;

		shareUrl = url;
		handler.sendEmptyMessage(1);
	}

	@Override
	@TargetApi(19)
	protected void onDestroy() {
		if (isCoupon)
			checkJS(false);
		// Child views are removed before destroy, and super.onDestroy runs last.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 检测JS
	 */

	@TargetApi(19)
	final void checkJS(boolean isCheckin) {
		// Below API 19 the script runs through a javascript: URL with no return value; from 19 on,
		// evaluateJavascript reports the result to H5JsValueCallback.
		if (currentSdkVersion < 19) {
			String js = isCheckin ? "javascript:checkin()"
					: "javascript:checkout()";
			webView.loadUrl(js);
		} else {
			String js = isCheckin ? "checkin()" : "checkout()";
			webView.evaluateJavascript(js, new H5JsValueCallback(this));
		}
	}

	@TargetApi(19)
	private void getJsUrl() {
		if (currentSdkVersion < 19) {
			webView.loadUrl("javascript:androidShare()");
		} else {
			String js = "androidShare()";
			// The result is ignored because no callback is given.
			webView.evaluateJavascript(js, null);
		}
	}

	// 获取Android API版本
	public int getAndroidSDKVersion() {
		try {
			// If the SDK string does not parse, the field keeps its previous value.
			currentSdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return currentSdkVersion;
	}

	final void doStartActivity(Class clazz, String str) {
		Intent intent = new Intent(H5Activity.this, clazz);
		// Only the exact string "flag" adds a boolean extra named "flag" set to true; this
		// activity finishes after starting the target.
		if (str.equals("flag")) {
			intent.putExtra(str, true);
		}
		startActivity(intent);
		H5Activity.this.finish();
	}

	public boolean isCanGoBack() {
		return webView.canGoBack();
	}

	public void doGoBack() {
		webView.goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the tagged launch skips web history and goes to WelcomeActivity when the
			// stored LoginStatus is true, or to LoginActivity with the flag otherwise.
			if (!TextUtils.isEmpty(open_tag)
					&& open_tag.equals("THEOPENINGSCREENADACTIVITY")) {
				boolean isLogin = ShareSaveUtil.doGetBoolean(this,
						"LoginStatus", false);
				if (isLogin) {
					doStartActivity(WelcomeActivity.class, "");
				} else {
					doStartActivity(LoginActivity.class, "flag");
				}
			} else if (isCanGoBack()) {
				doGoBack();
			} else {
				H5Activity.this.finish();
			}
			// The Back key is always consumed here, so the default handling never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
