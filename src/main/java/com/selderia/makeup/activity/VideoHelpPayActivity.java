/*
 * Shows the amount and duration of one video-consultation order and takes the user through paying
 * for it. The order id, amount, duration and status come from the launching intent. Status 11 is
 * shown as a free order whose button just closes the screen, and status 0 as a payable order.
 * Paying is a chain of asynchronous steps, each started by the listener of the step before: a
 * prepay request for the order, then a payment through WeiXinUtil with the returned prepay id,
 * then an order status request. The status response opens VideoHelpOrderInfoActivity with the
 * fresh order and the passed-through list position, then closes this screen.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.NetworkChecker;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.PrepayIdEntry;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.videohelp.OrderStatusRequest;
import com.selderia.makeup.network.request.videohelp.PrepayRequest;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoHelpPayActivity extends Activity implements View.OnClickListener {

	private RelativeLayout wxPayLayout;
	private CheckBox wxPayCheckBox;

	private TextView amountText;
	private Button payButton;

	/**
	 * Divided by 100 for display.
	 */
	private double amount;
	private String orderId;
	private String userId;
	/**
	 * -1 when the intent has no "status" extra. Only 11 and 0 change the screen; any other value
	 * keeps the layout's defaults and makes the pay button do nothing.
	 */
	private int status;
	private IWXAPI wxApi;
	private ImageView backImage;
	private TextView titleText;

	private TextView bottomPayText;

	private ImageView weixinIcon;
	private TextView connectTimeText;
	private String totalTimeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_help_pay);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		initViews();
		setListeners();
	}

	private void initViews() {

		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.text_pay);

		wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_layout);
		wxPayLayout.setOnClickListener(this);
		wxPayCheckBox = (CheckBox) findViewById(R.id.wx_pay_checkBox);

		amountText = (TextView) findViewById(R.id.text_pay_amount_value);
		payButton = (Button) findViewById(R.id.btn_pay_money);

		amount = getIntent().getDoubleExtra("amount", 0);
		orderId = getIntent().getStringExtra("orderId");
		totalTimeStr = getIntent().getStringExtra("totalTimeStr");
		status = getIntent().getIntExtra("status", -1);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		userId = ShareSaveUtil.doGetUserID(this);

		bottomPayText = (TextView) findViewById(R.id.bottom_pay_money);
		weixinIcon = (ImageView) findViewById(R.id.img_weixinpay_icon);
		connectTimeText = (TextView) findViewById(R.id.video_connect_time);
		// A missing "totalTimeStr" extra is shown as "null".
		connectTimeText.setText("时长:  " + totalTimeStr);

		if (11 == status) {

			bottomPayText.setText("￥0");
			amountText.setText("免费订单");
			amountText.setTextColor(getResources().getColor(R.color.crop__selector_focused));
			bottomPayText.setTextColor(getResources().getColor(R.color.crop__selector_focused));
			weixinIcon.setImageResource(R.mipmap.wx_pay_logo_unclick);
			wxPayCheckBox.setChecked(false);
			// setListeners runs later and calls setOnClickListener, which makes the button
			// clickable again. For a free order onClick still handles the tap, by finishing the
			// screen.
			payButton.setClickable(false);
			payButton.setText("知道了");
		} else if (status == 0) {

			// Floating-point division keeps the fraction: an amount of 2550 displays as ￥25.5, and
			// 2500 as ￥25.0.
			amountText.setText("￥" + String.valueOf(amount / 100));
			bottomPayText.setText("￥" + String.valueOf(amount / 100));
			amountText.setTextColor(getResources().getColor(R.color.text_color_tip));
			bottomPayText.setTextColor(getResources().getColor(R.color.text_color_tip));
			weixinIcon.setImageResource(R.mipmap.wx_pay_logo_normal);
			wxPayCheckBox.setChecked(true);
			payButton.setClickable(true);
			payButton.setText("支付");
		}
	}

	private void setListeners() {
		payButton.setOnClickListener(this);
	}

	private void reservedInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_money:
			if (11 == status) {

				finish();
			} else if (status == 0) {

				payOrder();
			}
			break;
		case R.id.wx_pay_layout:
			// Only the free case reacts to a tap on the payment row. For a payable order the row
			// does nothing here.
			if (11 == status) {

				PrintUtil.showTextToast(this, "免费订单，无需支付");
			}
			break;
		case R.id.back_img_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @category 付款接口返回
	 */

	static class PayFinishListener implements MFinishListener {

		/**
		 * Held weakly so a payment callback arriving after the activity is gone does nothing.
		 */
		private WeakReference<VideoHelpPayActivity> activityRef;

		public PayFinishListener(VideoHelpPayActivity activity) {
			this.activityRef = new WeakReference<VideoHelpPayActivity>(activity);
		}

		@Override
		public void onFinished(boolean isSuccess, NetError error, Object data) {
			VideoHelpPayActivity activity = activityRef.get();
			if (activity != null) {

				// On success the order status is fetched from the server before the next screen
				// opens. A failure only shows a toast.
				if (isSuccess) {

					activity.queryOrderStatus();

				} else {
					PrintUtil.showTextToast(activity, "支付失败");
				}
			}

		}

	}

	private void payOrder() {

		// Without an order id no request is sent and the tap does nothing.
		if (orderId == null) {

			return;
		}

		WeakReference<VideoHelpPayActivity> weakReference = new WeakReference<VideoHelpPayActivity>(this);
		PrepayRequest prepayRequest = new PrepayRequest(orderId);

		NetworkManager.getInstance(this).sendRequest(prepayRequest, new PrepayRequestListener(weakReference));
	}

	static class PrepayRequestListener

	implements ResponseListener<Boolean> {

		private WeakReference<VideoHelpPayActivity> activityRef;

		public PrepayRequestListener(WeakReference<VideoHelpPayActivity> weakReference) {
			this.activityRef = weakReference;
		}

		@Override
		public void onResponse(NetResponse response, Boolean b, NetError err) {

			VideoHelpPayActivity activity = activityRef.get();
			if (activity != null) {

				// The static listener forwards to the activity only while it is still alive, so
				// the response is handled with the activity's own fields.
				activity.onPrepayResult(response, b, err);
			}

		}
	}

	final void onPrepayResult(NetResponse response, Boolean b, NetError err) {
		if (b) {
			PrepayIdEntry entry = (PrepayIdEntry) response.getResult();

			// Connectivity is checked after the prepay id arrives and before the payment starts.
			// With no connection a toast is shown and no payment is started.
			if (!NetworkChecker.isConnected(VideoHelpPayActivity.this)) {
				PrintUtil.toastNetWorkFailed(VideoHelpPayActivity.this);
				return;
			}

			// A missing entry or prepay id ends the flow with no message. Otherwise an analytics
			// event with the user and order id is sent before the payment starts.
			if (entry != null && entry.wxPrepayId != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("videoConsulationID", orderId);
				MobclickAgent.onEvent(VideoHelpPayActivity.this, "Event_User_Profile_Pay_Video_Consultation_ID", map);

				WeiXinUtil.getInstance().pay(this, entry.wxPrepayId, new PayFinishListener(this));

			}

		} else {
			PrintUtil.showErrorToast(this, err);
		}
	}

	/**
	 * @category 支付状态查询
	 */

	private void queryOrderStatus() {

		if (orderId == null) {

			return;
		}

		WeakReference<VideoHelpPayActivity> weakReference = new WeakReference<VideoHelpPayActivity>(this);
		OrderStatusRequest request = new OrderStatusRequest(orderId);
		NetworkManager.getInstance(this).sendRequest(request, new OrderStatusListener(weakReference));
	}

	class OrderStatusListener

	implements ResponseListener<Boolean> {

		private WeakReference<VideoHelpPayActivity> activityRef;

		public OrderStatusListener(WeakReference<VideoHelpPayActivity> weakReference) {
			this.activityRef = weakReference;
		}

		@Override
		public void onResponse(NetResponse response, Boolean b, NetError err) {

			VideoHelpPayActivity activity = activityRef.get();
			if (activity != null) {

				if (b) {

					// The result is cast to VideoHelpOrderItemEntry and passed as the "orderEntry"
					// extra, so that type has to be Serializable or Parcelable to go into an
					// Intent.
					VideoHelpOrderItemEntry entry = (VideoHelpOrderItemEntry) response.getResult();
                
					Intent intent = new Intent(activity, VideoHelpOrderInfoActivity.class);

					intent.putExtra("orderEntry", entry);
					// The list position this screen was launched with, or -1 if it had none, is
					// handed on unchanged.
					int position = activity.getIntent().getIntExtra("orderPosition", -1);

					intent.putExtra("orderPosition", position);
					activity.startActivity(intent);
					// Finishing removes the pay screen from the back stack, so going back from the
					// info screen skips it.
					activity.finish();

				} else {
					PrintUtil.showErrorToast(activity, err);
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
