/*
 * Runs a camera QR scanner through CaptureManager, which reports decoded codes or errors back
 * through the CaptureCallback methods. A decoded string has any scheme before "//" removed and
 * must start with a fixed app address. Its query is then split into "push_"-prefixed key/value
 * pairs. Codes whose push_type is 10 or 20 are handed to MessageHelper.handlePush and the page
 * closes; anything else raises a non-cancelable error dialog. CaptureManager's onResume and
 * onPause are driven from the activity's own lifecycle methods.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.dialog.MessageDialog;
import com.selderia.makeup.scanCode.CaptureCallback;
import com.selderia.makeup.scanCode.CaptureManager;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PermissionUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码扫描
 */
public final class ScanActivity extends Activity implements View.OnClickListener, CaptureCallback {

	CaptureManager captureManager;

	View captureContainer;
	View captureCropView;
	ImageView scanLine;
	SurfaceView previewView = null;

	TextView titleText;
	ImageView backButton;

	TextView hintText;
	ImageView scanImage;
	private int scanFrameSize;
	MessageDialog invalidCodeDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as the scanner is in front.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_scan_code);
        initView();
	}

	void initView() {

		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText("MZING彩妆二维码识别");

		backButton = (ImageView) findViewById(R.id.back_img_cancel);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		hintText = (TextView) findViewById(R.id.scan_hint);
		scanImage = (ImageView) findViewById(R.id.scan_image);

		scanFrameSize = 768;

		hintText.setText("将MZING产品二维码放入框内，即可自动扫描");

		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		captureContainer = findViewById(R.id.capture_container);
		captureCropView = findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);

		backButton.setOnClickListener(this);

		// CaptureManager gets the preview surface, the crop and scan-line views and this activity
		// as its callback, so results arrive in onScanResult and onScanError.
		captureManager = new CaptureManager(this, previewView, captureContainer, captureCropView, scanLine, scanFrameSize, this);



		invalidCodeDialog = new MessageDialog(this, "无法识别，请扫描MZING产品上的二维码");
		// Neither the back key nor a tap outside closes the dialog; what happens when it is
		// dismissed is handled by ScanDismissListener.
		invalidCodeDialog.setCancelable(false);
		invalidCodeDialog.setCanceledOnTouchOutside(false);
		invalidCodeDialog.setOnDismissListener(new ScanDismissListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		captureManager.onResume();

		scanImage.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		captureManager.onPause();

		// Withdraws any permission tip raised in onScanError when the page leaves the foreground.
		PermissionUtil.cancelTip();
	}


	@Override
	public void onScanResult(Result rawResult, Bundle bundle) {
		handleResult(rawResult.getText());
	}


	@Override
	public void onScanError(Exception e) {
		// The tip appears only when camera permission is missing; other errors show no tip.
		if (!PermissionUtil.isCameraPermission()) {
			PermissionUtil.showTip(this, "相机打开出错，请检查该权限是否被禁止！");
		}

		// The message is null-checked before use; only errors whose message starts with "相机" hide
		// the preview surface.
		if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
			previewView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void handleResult(String sacnResult){

		// Null or empty text is ignored without showing the dialog.
		if(!TextUtils.isEmpty(sacnResult)){
			if(sacnResult.contains("//")){
				int index = sacnResult.indexOf("//");
				sacnResult = sacnResult.substring(index+2,sacnResult.length());
			}
			if(sacnResult.startsWith("app.example/makeup/qrcode/view")){

				handlePushUrl(sacnResult);//按消息推送的格式处理二维码内容

			}else{
				showInvalidDialog();
			}
		}
	}

	private void handlePushUrl(String urlString) {

		// With no "?", indexOf gives -1 and substring(0) parses the whole string as parameters.
		int paramsStart = urlString.indexOf("?");

		String params = urlString.substring(paramsStart + 1, urlString.length());

//		根据&分割成若干 key=value 形式的参数
		String[] keyValues = params.split("&");

		if (keyValues != null && keyValues.length > 0) {
			Map<String, String> pushDatas = new HashMap<String,String>();
			for (String kv : keyValues) {
//				根据 = 分割成 key=value
				String[] temp = kv.split("=");
				// Pieces with no "=" are skipped, and "a=b=c" keeps only "b"; "type=10&id=5"
				// yields push_type=10 and push_id=5.
				if (temp.length < 2) {
					continue;
				}
//				在所有key前面加"push_" 前缀
				pushDatas.put("push_"+temp[0], temp[1]);
			}

			if(!pushDatas.keySet().contains("push_type")){//二维码必须包含type字段

				showInvalidDialog();

			}else{
				int msgType = StringUtil.toInt((String)pushDatas.get("push_type"));

				// Any type other than 10 or 20 is treated as an invalid code.
				if(msgType != 10 && msgType !=20){//只接受type为10或20的二维码

					showInvalidDialog();
				}else{

//					按消息推送逻辑处理
					MessageHelper.handlePush(ScanActivity.this, pushDatas
							, ShareSaveUtil.doGetUserID(this)
							, ShareSaveUtil.doGetSoaID(this)
							, true
							, null);
					// The page closes only after a valid code has been handed on; invalid codes
					// leave it open.
					finish();// 关闭当前二维码扫描页面
				}
			}
		}
	}

	private void showInvalidDialog(){
		invalidCodeDialog.show();
	}



}
