/*
 * Shows the screen reached after the last step of a makeup tutorial, offering a selfie, a restart
 * or a question to a consultant. Every tap records a statistic carrying the user ID and
 * ConstantUtil.makeUpItemID. A restart broadcasts START_STUDY_ACTION and closes the screen. A
 * receiver registered in onCreate and removed in onDestroy also closes it when
 * MAKEUP_SHARE_MAKEUP_ACTION arrives, and a swipe on the sliding layout is handled by
 * ShareMakeUpFinishListener.
 */
package com.selderia.makeup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V270Activity.HotQuestionActivity;
import com.selderia.makeup.imagePicker.ImageActivityLauncher;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PermissionUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.SildingFinishLayout;

import java.util.HashMap;

/**
 * 教程完成界面
 */
public class ShareMakeUpActivity extends BaseActivity implements OnClickListener{
	private Button takePhotoButton;
	private ImageView restartImage;
	private TextView backTipRestartText;
	private ShareReceiver receiver;
	private Context context;
	private TextView askArtText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_makeup);
		context = this;
		initSlidingLayout();
		initViews();
		bindClickListeners();
		registerShareReceiver();
	}
	/**绑定点击事件**/
	private void bindClickListeners() {
		takePhotoButton.setOnClickListener(this);
		restartImage.setOnClickListener(this);
		askArtText.setOnClickListener(this);
		backTipRestartText.setOnClickListener(this);
	}
	/**绑定控件**/
	private void initViews() {
		takePhotoButton = (Button) findViewById(R.id.makeup_take_photo);
		restartImage = (ImageView) findViewById(R.id.makeup_restart_image);
		askArtText = (TextView) findViewById(R.id.makeup_askfor_art);
		backTipRestartText = (TextView) findViewById(R.id.makeup_back_tip_restart);
		TextView backTipOneText = (TextView) findViewById(R.id.makeup_back_tip_one);
		// Reads the item name from a static field, so it must already be set before this screen
		// opens.
		backTipOneText.setText("已经是"+ConstantUtil.makeUpItemName+"的最后一步啦~");
	}
	/**初始化滑动**/
	private void initSlidingLayout() {
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.my_sliding_finish_layout);
		mSildingFinishLayout.setOnSildingFinishListener(new ShareMakeUpFinishListener(this));
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit animation with a slide out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		// The statistics map is built once per tap, before the switch, so all three events carry
		// the same user and item IDs.
		String userId = ShareSaveUtil.doGetUserID(this);
		HashMap<String,String> param = new HashMap<>();
		param.put("userId", userId);
		param.put("makeUpItemID", ConstantUtil.makeUpItemID);
		switch (v.getId()) {
		// 自拍
		case R.id.makeup_take_photo:
			// Before capture the "user" preferences get an empty historyStr and imageType true.
			// commit writes synchronously, so the values are stored before the capture screen
			// starts.
			SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("historyStr", "");
			editor.putBoolean("imageType", true);
			editor.commit();
			DataUtil.getInstance().doStatistic(ShareMakeUpActivity.this, "Event_Makeup_Steps_End_Takephoto_ID", param);
			// Without camera permission only an explanation tip is shown and no capture screen is
			// launched.
			if (!PermissionUtil.isCameraPermission()) {
				PermissionUtil.showTip(ShareMakeUpActivity.this,
						getResources().getString(R.string.text_camera_reason));
			} else {
				ImageActivityLauncher launcher = new ImageActivityLauncher();
				launcher.startCaptureFullActivity(this);
			}
			break;
		// 重新开始跟妆
		case R.id.makeup_restart_image:
		// The restart image and the restart hint text share one path: broadcast, then close.
		case R.id.makeup_back_tip_restart:
			DataUtil.getInstance().doStatistic(ShareMakeUpActivity.this,
					"Event_Makeup_Steps_End_Restart_Study_ID", param);
			sendStartStudyBroadcast();
			finish();
			break;
		// 向美妆顾问提问
		case R.id.makeup_askfor_art:
			DataUtil.getInstance().doStatistic(ShareMakeUpActivity.this,
					"Event_Makeup_Steps_End_Ask_Consultation_ID", param);
			startActivity(new Intent(ShareMakeUpActivity.this,HotQuestionActivity.class));
			break;

		default:
			break;
		}
	}
	
	/** 发送开始跟妆广播 **/
	private void sendStartStudyBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.android.intent.action.START_STUDY_ACTION");
		sendBroadcast(intent);
	}
	
	private void registerShareReceiver(){
		receiver = new ShareReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.MAKEUP_SHARE_MAKEUP_ACTION");
		registerReceiver(receiver,filter);
	}
	
	/**
	 * As an inner class it finishes this activity whenever the registered share action is
	 * received.
	 */
	private class ShareReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Calls PermissionUtil.cancelTip each time the screen loses the foreground.
		PermissionUtil.cancelTip();
	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate before the activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
