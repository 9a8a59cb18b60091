/*
 * Lets the user file an appeal for one order. The order id and its list position come from the
 * intent. Tapping send checks the text and the optional phone number, then sends an appeal
 * request. On success, the result intent carries the position and a status back under
 * VideoHelpOrderActivity.orderResultCode and the screen closes; on failure only a toast is shown.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.support.AppealRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.lang.ref.WeakReference;

/*
 * 每一个订单申诉界面
 */
public class VideoAskForActivity extends Activity implements View.OnClickListener {
	private EditText askContentEdit;
	private EditText phoneEdit;
	private String orderId;
	/**
	 * Position of the order in the caller's list, 0 if the extra is absent; it is returned
	 * unchanged in the result intent.
	 */
	private int orderPosition;
	private ImageView backButton;
	private Button sendButton;
	private String userId;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_ask_for);
		initViews();
	}
	

	private void initViews() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		orderPosition = intent.getIntExtra("orderPosition", 0);
		backButton = (ImageView) findViewById(R.id.back_img_cancel);
		sendButton = (Button) findViewById(R.id.common_right_btn);
		askContentEdit = (EditText) findViewById(R.id.et_ask_for_source);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Read once here and sent with every appeal from this screen.
		userId = ShareSaveUtil.doGetUserID(VideoAskForActivity.this);
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.ask_for_title);
		sendButton.setText("发送");
		sendButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.common_right_btn:
			submitAsk();
			break;
		}
	}
	
	private void submitAsk() {
		// The content must not be empty; the phone field may be left empty or must pass
		// isValidPhone, so 13812345678 is sent while 12345 brings up the phone toast.
		if (askContentEdit.getText().toString().length() == 0) {
			PrintUtil.toast(VideoAskForActivity.this, "请填写你要申诉的内容");
		} else if(TextUtils.isEmpty(phoneEdit.getText()) || isValidPhone(phoneEdit
				.getText().toString())){
			AppealRequest request = new AppealRequest(
					orderId, userId, askContentEdit.getText().toString(),
					phoneEdit.getText().toString(), "");
			NetworkManager.getInstance(VideoAskForActivity.this)
					.sendRequest(request, new AskResultCallback(VideoAskForActivity.this, orderPosition));
		} else {
			PrintUtil.toast(VideoAskForActivity.this, "请填写正确的手机号");
		}
	}
	/**
	 * 手机号验证
	 *
	 * @param  str
	 * @return 验证通过返回true
	 */
	public static boolean isValidPhone(String str) {
		// Requires exactly 11 digits: a leading 1, then 3, 5 or 8, then nine more; matches tests
		// the whole string, so any extra character fails.
		if (TextUtils.isEmpty(str))
			return false;
		else
		    return str.matches("[1][358]\\d{9}");
	}
	private static class AskResultCallback implements ResponseListener {
		WeakReference<VideoAskForActivity> activityRef;
		int orderPosition;

		public AskResultCallback(final VideoAskForActivity activity, final int position) {
			activityRef = new WeakReference<>(activity);
			orderPosition = position;
		}

		public void handleResult(NetResponse response, Boolean ok, NetError error) {
			VideoAskForActivity activity = activityRef.get();
			if (activity != null) {
				if (ok) {
					PrintUtil.toast(activity, "申诉成功");
					Intent intent = new Intent();
					intent.putExtra("orderPosition", orderPosition);
					intent.putExtra("orderStatus", 4);
					// The result is set before finish so the caller receives the position and
					// status.
					activity.setResult(VideoHelpOrderActivity.orderResultCode, intent);
					activity.finish();
				} else {
					PrintUtil.toast(activity, "申诉失败");
				}
			}
		}

		@Override
		public void onResponse(NetResponse response, Object okObj, NetError error) {
			handleResult(response, (Boolean)okObj, error);
		}
	}
}
