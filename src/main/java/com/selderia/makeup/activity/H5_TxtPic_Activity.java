/*
 * Hosts a WebView page whose URL, title, tips and coupon options come from intent extras, and
 * exposes the activity to page scripts as "androidClient". The page's share calls store an image,
 * title, description and link, then post message 1 to a handler that shows the share dialog on the
 * main thread. The friend and circle buttons then pass 0 or 1 to WeiXinUtil. File chooser results
 * come back through onActivityResult to whichever stored callback is waiting. In coupon mode the
 * page is told to check in on resume and check out on pause and destroy.
 */
package com.selderia.makeup.activity;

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
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.request.ask.AskQuestionRequest;
import com.selderia.makeup.util.Base64Decode;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.ImageFilePath;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class H5_TxtPic_Activity extends Activity implements View.OnClickListener {

	WeakReference<H5_TxtPic_Activity> activityRef;

	ProgressBar progressBar;
	WebView webView;
	TextView titleView;
	private View tipsView;
	Dialog tipsDialog;
	/**
	 * When true, initViews leaves the title view unset instead of showing the intent's title.
	 */
	boolean fetchH5Title;
	private String openTag;
	private boolean showTips;
	private String webUrl;
	/**
	 * Starts as the decoded share_logo resource; page scripts may replace it with their own image,
	 * and shareToWeChat shares only while it is non-null.
	 */
	private Bitmap shareBitmap;
	String shareDesc;

	/**
	 * 分享链接
	 */
	private String shareUrl;

	/**
	 * 分享标题
	 */
	String title;

	RelativeLayout errorLayout;
	private Button reloadButton;
	
	/**
	 * Single-URI chooser callback; onActivityResult answers it once for FILE_REQUEST_CODE and then
	 * clears it.
	 */
	ValueCallback<Uri> filePathCallback;
	/**
	 * Multi-URI chooser callback answered for ARRAY_REQUEST_CODE; it is also cleared after one
	 * answer.
	 */
	ValueCallback<Uri[]> filePathCallbacks;
	/**
	 * Used as the result when an ARRAY_REQUEST_CODE result is OK but carries no data intent.
	 */
	String photoPath;
	
	boolean isCoupon;
	
	public final static int ARRAY_REQUEST_CODE = 0x01;
	private static final int FILE_REQUEST_CODE = 0x02;

	private Dialog shareDialog;
	private View shareView;
	/**
	 * Built during construction on the UI thread, so its messages run on the main looper.
	 */
	ActivityHandler handler = new ActivityHandler(this);
	private LinearLayout friendLayout;
	private LinearLayout circleLayout;
	private String shareType;
	private int sdkVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_h5_ask_txt_pic);

		webUrl=getIntent().getStringExtra("h5Url");
		openTag=getIntent().getStringExtra("open_tag");
		showTips=getIntent().getBooleanExtra("isTips", false);
		fetchH5Title=getIntent().getBooleanExtra("isGetH5Title", false);
		isCoupon=getIntent().getBooleanExtra("isCoupon", false);
		title=getIntent().getStringExtra("title");
		// A missing title becomes "" so the title view and the share call never receive null from
		// here.
		title=null==title?"":title;
		shareType=getIntent().getStringExtra("shareType");
		shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
		shareUrl=webUrl;
		initViews();
		// Filled after initViews, so it is ready before onResume first calls callJsCheckin.
		sdkVersion=readSdkVersion();
		// tipsDialog only exists after initViews, so this check must come after it.
		if(showTips)
			tipsDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==FILE_REQUEST_CODE){
			if(filePathCallback!=null){
				// Null when the picker was cancelled or returned no data, and the callback still
				// receives that null.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				if(result!=null){
					String path = ImageFilePath.getPath(this, result);
					if (!TextUtils.isEmpty(path)) {
						result=Uri.parse("file:///"+path);
					}
				}
				filePathCallback.onReceiveValue(result);
				// Cleared so the same callback is never answered twice.
				filePathCallback=null;
			}
		}else if (requestCode == ARRAY_REQUEST_CODE) {  
			if(filePathCallbacks!=null){
				Uri[] results = null;  
				if (resultCode == Activity.RESULT_OK) {  
					// No data intent on success is taken as a capture saved to photoPath.
					if (data == null) {  
						if (photoPath != null) {  
							results = new Uri[]{Uri.parse(photoPath)};  
						}  
					} else {  
						String dataString = data.getDataString();  
						if (dataString != null) {  
							results = new Uri[]{Uri.parse(dataString)};  
						}  
					}  
				} 
				// Null results report a cancel; the callback is answered even then.
				filePathCallbacks.onReceiveValue(results);  
				filePathCallbacks = null; 
			}
		}else {    
			super.onActivityResult(requestCode, resultCode, data);    
		}  
	}

	private void initViews() {
		findViewById(R.id.img_introduce).setOnClickListener(this);
		findViewById(R.id.img_question).setOnClickListener(this);
		tipsView = LayoutInflater.from(this).inflate(R.layout.dialog_txt_pic, null);
		tipsDialog = DialogUtil.doCreateDialog(this, tipsView, Gravity.CENTER, Gravity.BOTTOM, 0);
		tipsView.findViewById(R.id.btn_pic_tips_ok).setOnClickListener(this);

		findViewById(R.id.img_finish).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.text_title);

		activityRef = new WeakReference<H5_TxtPic_Activity>(this);

		// With fetchH5Title set, the title view is left untouched here.
		if (!fetchH5Title)
			titleView.setText(title);

		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		reloadButton = (Button) findViewById(R.id.error_page_reload);
		reloadButton.setOnClickListener(this);

		// 分享
		shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		friendLayout = (LinearLayout) shareView.findViewById(R.id.share_to_friend);
		circleLayout = (LinearLayout) shareView.findViewById(R.id.share_to_circle);
		shareDialog = DialogUtil.doCreateDialog(this, shareView, Gravity.BOTTOM, 0, 0);
		friendLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 调整图片至适合webview的大小
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启缓存
		webSettings.setAppCacheEnabled(true);
		// 地理位置定位权限设置
		webSettings.setGeolocationEnabled(true);
		// 允许访问数据库
		webSettings.setDatabaseEnabled(true);
		
		webSettings.setDomStorageEnabled(true);
		
		// 不使用内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		
		//设置UA字符串
		String ua = webSettings.getUserAgentString() + ";mdjh5appV2/" + DeviceUtil.doGetVersionName(this) + ";Channel"
				+ "/" + DeviceUtil.getAppMetaData(this, "UMENG_CHANNEL");
		webSettings.setUserAgentString(ua);

		// 设置地理位置数据库路径
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(databasePath);
		webView.setWebViewClient(new H5TxtPicWebViewClient(this));
		webView.setWebChromeClient(new H5WebChromeClient(H5_TxtPic_Activity.this));
		// Makes every @JavascriptInterface method of this activity callable from the page.
		webView.addJavascriptInterface(this, "androidClient");
		webView.loadUrl(webUrl);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onResume() {
		super.onResume();
		// Coupon pages are told to check in each time the activity becomes visible.
		if(isCoupon)
		{
			callJsCheckin(true);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onPause() {
		if(isCoupon)
		{
			callJsCheckin(false);
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_finish:
			// The close button first walks back through web history and finishes the activity only
			// when there is none.
			if(canGoBackInWeb())
			{
				goBackInWeb();
			}
			else
			{
				finish();
			}
			break;
		case R.id.img_introduce:
			MobclickAgent.onEvent(this, "Event_Ask_Consultation_Info_ID");
			intent = new Intent(this, H5Activity.class);
			intent.putExtra("h5Url", "https://h5.example/makeup/ask/question/h5/intro");
			intent.putExtra("isGetH5Title", true);
			startActivity(intent);
			break;
		case R.id.img_question:
			MobclickAgent.onEvent(this, "Event_Ask_Consultation_Submit_Question_ID");
			submitQuestion();
			break;
		case R.id.btn_pic_tips_ok:
			tipsDialog.dismiss();
			break;
		case R.id.error_page_reload:
			// Both the page and the error layout are hidden before the reload starts.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			webView.reload();
			break;
		case R.id.share_to_friend:
			// 0 shares to a friend, while the circle button passes 1.
			shareToWeChat(0);
			break;
		case R.id.share_to_circle:
			shareToWeChat(1);
			break;
		default:
			break;
		}
	}

	private void shareToWeChat(int shareType) {
		shareDialog.dismiss();
		// Only a local copy is scaled to a 150x150 thumbnail for sharing; the field keeps the full
		// image.
		Bitmap shareBitmap = this.shareBitmap;
		if (null != shareBitmap) {
			shareBitmap = BitmapUtil.zoomBitmap(shareBitmap, 150, 150);
			WeiXinUtil.getInstance().shareWebPage(this, new ShareListener(this), shareUrl, title, shareDesc, shareBitmap, shareType);
		}
	}
	
	@JavascriptInterface
	public void setShareData(String encode, String t, String desc, String url) {
		if (!TextUtils.isEmpty(encode)) {
			// Drops the data-URL header before decoding: for "data:image/png;base64,AAAA" the
			// marker is found at 15, plus 7 gives 22, leaving "AAAA".
			Bitmap bitmap = Base64Decode.stringToBitmap(encode.substring(encode.indexOf("base64,") + 7, encode.length()));
			shareBitmap = bitmap;
		}
		// Title, description and link are replaced even when the page passes null; only the image
		// keeps its old value when encode is empty.
		title = t;
		shareDesc = desc;
		shareUrl = url;
		handler.sendEmptyMessage(1);
	}
	
	@JavascriptInterface
	public void openMakeupDetail(String makeupItemId) {
		if(!TextUtils.isEmpty(makeupItemId)){
			Intent intent = new Intent(H5_TxtPic_Activity.this, MakeUpDetailActivity.class);
			intent.putExtra("MakeupItemId", makeupItemId);
			startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void updateShareData(String encode, String t, String desc, String url){
		if (!TextUtils.isEmpty(encode)) {
			Bitmap bitmap = Base64Decode.stringToBitmap(encode.substring(encode.indexOf("base64,") + 7, encode.length()));
			shareBitmap = bitmap;
		}
		title = t;
		shareDesc = desc;
		shareUrl = url;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
	 */
	public static class ActivityHandler extends Handler {

		private WeakReference<H5_TxtPic_Activity> activityRef;

		public ActivityHandler(H5_TxtPic_Activity activity) {
			activityRef = new WeakReference<H5_TxtPic_Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				H5_TxtPic_Activity activity = activityRef.get();
				if (activity != null) {
					// Message 1 shows the share dialog only if the activity still exists.
					activity.shareDialog.show();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Turns the share result into a toast: success, code -4 for the authorization-failure text,
	 * code -2 for the cancel text; any other failure shows nothing.
	 */
	private class ShareListener implements MFinishListener {

		WeakReference<H5_TxtPic_Activity> activityRef;

		public ShareListener(H5_TxtPic_Activity activity) {
			activityRef = new WeakReference<H5_TxtPic_Activity>(activity);
		}

		@Override
		public void onFinished(boolean success, NetError netError, Object obj) {

			H5_TxtPic_Activity drawActivity = activityRef.get();
			// The activity may already be gone by the time the share returns.
			if (drawActivity == null) {
				return;
			}
			if (success) // 分享成功
			{
				PrintUtil.showTextToast(drawActivity, "分享成功");
			} else if (netError != null && netError.getCode() == -4) {
				PrintUtil.showTextToast(drawActivity, "授权失败");
			} else if (netError != null && netError.getCode() == -2) {
				PrintUtil.showTextToast(drawActivity, "分享取消");
			}
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onDestroy() {
		com.selderia.makeup.util.ApplicationUtil.getInstance().removeActivity(this);
		if(isCoupon)
		{
			// Sends a final checkout before the WebView is destroyed below.
			callJsCheckin(false);
		}
		// Child views are removed before destroy, and the WebView is unusable after it.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	// 通知H5页面签入或签出
	@TargetApi(Build.VERSION_CODES.KITKAT)
	void callJsCheckin(boolean isCheckin){
		if(sdkVersion < Build.VERSION_CODES.KITKAT){
			String url = isCheckin ? "javascript:checkin()" : "javascript:checkout()";
			webView.loadUrl(url);
		}else{
			String js = isCheckin ? "checkin()" : "checkout()";
			webView.evaluateJavascript(js, new JsResultCallback(this));
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void triggerJsShare(){
		if(sdkVersion < Build.VERSION_CODES.KITKAT){
			webView.loadUrl("javascript:androidShare()");
		}else{
			webView.evaluateJavascript("androidShare()", null);
		}
	}

	/**
	 * Parses Build.VERSION.SDK; if parsing fails, the current value is kept, which is 0 on the
	 * first call.
	 */
	public int readSdkVersion(){
		try {
			sdkVersion=Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}
	public boolean canGoBackInWeb(){
		return webView.canGoBack();
	}
	public void goBackInWeb(){
		webView.goBack();;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also goes back through web history before normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends an AskQuestionRequest through NetworkManager, and SubmitQuestionCallback handles the
	 * reply.
	 */
	public void submitQuestion() {
		AskQuestionRequest request = new AskQuestionRequest();
		// 网络连接
		com.selderia.makeup.network.NetworkManager.getInstance(this).sendRequest(request, new SubmitQuestionCallback(this));
	}
	
	private void startActivityAndFinish(Class cls,String flagName){
		Intent intent = new Intent(this, cls);
		// The extra is set to true only when flagName is exactly "flag"; the activity finishes
		// either way.
		if(flagName.equals("flag")){
			intent.putExtra(flagName, true);
		}
		startActivity(intent);
		finish();
	}
}
