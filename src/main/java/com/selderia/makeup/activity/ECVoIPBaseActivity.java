/*
 * Base screen for voice and video calls that reads call details from the launching intent.
 * handleCallIntent treats a call as incoming unless EXTRA_OUTGOING_CALL is true. It reads the call
 * type, and for incoming calls it takes the phone number and caller name from "tel" and "nickname"
 * entries. If no video call is already being handled and the type is VIDEO, it sets the global
 * ConstantUtil.mHandlerVideoCall flag, forwards all extras to VideoActivity and finishes this
 * screen.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selderia.makeup.R;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.PrintUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 音视频基类
 */
public class ECVoIPBaseActivity extends Activity {

	public static final String EXTRA_CALL_NAME = "con.yuntongxun.ecdemo.VoIP_CALL_NAME";
	public static final String EXTRA_CALL_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER";
	public static final String EXTRA_OUTGOING_CALL = "con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL";
	public static final String ACTION_VOICE_CALL = "con.yuntongxun.ecdemo.intent.ACTION_VOICE_CALL";
	public static final String ACTION_VIDEO_CALL = "con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALL";
	public static final String ACTION_VIDEO_CALLBACK = "con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK";
	private static final String PREFIX_TEL = "tel";
	private static final String PREFIX_NICKNAME = "nickname";

	protected String callName;
	protected String callTag;
	protected String phoneNumber;
	protected String callerId;
	protected ECVoIPCallManager.CallType callType;
	protected boolean incomingCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtil.getInstance().doInsertActivity(ECVoIPBaseActivity.this);
		PushAgent.getInstance(this).onAppStart();

		setContentView(R.layout.activity_main);

		// If nothing was forwarded and the intent gave no call type, the type falls back to VIDEO.
		if (!handleCallIntent() && callType == null) {
			callType = ECVoIPCallManager.CallType.VIDEO;
		}
	}

	
	private boolean handleCallIntent() {
		// An incoming call is the default when the extra is missing.
		incomingCall = !getIntent().getBooleanExtra(ECVoIPBaseActivity.EXTRA_OUTGOING_CALL, false);
		callType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra("com.ccp.phone.call_type");
		if (incomingCall) {
			String[] numbers = getIntent().getExtras().getStringArray("com.ccp.phone.remote");
			if (numbers != null && numbers.length > 0) {
				for (String number : numbers) {
					// Each remote entry is matched by prefix, and its value is taken with
					// ConstantlyUtil.getLastwords on "=".
					if (number.startsWith(PREFIX_TEL)) {
						phoneNumber = ConstantlyUtil.getLastwords(number, "=");
						PrintUtil.i("================================= SDK : mPhoneNumber = " + phoneNumber);
					} else if (number.startsWith(PREFIX_NICKNAME)) {
						callName = ConstantlyUtil.getLastwords(number, "=");
						PrintUtil.i("================================= SDK : mCallName = " + callName);
					}
				}
			}
		}
		//判断当前是否通话
		if (ConstantUtil.mHandlerVideoCall) {
			return false;
		}

		if (callType == ECVoIPCallManager.CallType.VIDEO) {
			// 视频
			ConstantUtil.mHandlerVideoCall = true;
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtras(getIntent().getExtras());
			// The forwarded intent is marked as not outgoing, so VideoActivity handles it as an
			// incoming call.
			intent.putExtra(EXTRA_OUTGOING_CALL, false);
			this.startActivity(intent);
			super.finish();
			return true;
		}
		return false;

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

}
