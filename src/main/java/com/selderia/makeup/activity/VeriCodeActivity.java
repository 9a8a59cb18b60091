/*
 * Runs either sign-up or password reset on one screen, chosen by the isForgetPassword intent
 * extra, which sets the labels, the captcha type and which request the main button sends. Input is
 * checked by validateInput before any request; a successful code request starts a per-second
 * countdown on the get-code button and shows a prompt dialog. A successful sign-up stores the user
 * in preferences, the KV store and ConstantUtil, then fires four follow-up calls that do not wait
 * for each other; only the city-info response ends the flow, through finishFlow. Each network
 * callback holds the activity weakly and does nothing once it has been collected.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.LoginSuccessEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.service.PrivateOrderIsDoneRequest;
import com.selderia.makeup.network.user.BasicInfoRequest;
import com.selderia.makeup.network.user.CaptchaRequest;
import com.selderia.makeup.network.user.ChangePasswordRequest;
import com.selderia.makeup.network.user.LogonRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Acts as the single click listener for every button and icon, which onClick tells apart by view
 * id.
 */
public class VeriCodeActivity extends Activity implements View.OnClickListener {

	private Button closeButton;
	private TextView titleView;
	private EditText phoneEdit, codeEdit, passwordEdit;
	private Button getCodeButton, registerButton;
	private TextView protocolView;

	/**
	 * Passed to InputWatcher to tell the two fields apart; its switch also tests the literals 0
	 * and 1, so these values must stay 1 for phone and 0 for password.
	 */
	private int watcherType_phone = 1;// 电话号码输入框
	private int watcherType_password = 0;// 密码输入框

	private View dialogView;
	private Dialog promptDialog;
	private Button okButton;

	/**
	 * Null until the first code request succeeds; replaced on each later success, cancelled by
	 * onDestroy and by phone edits that reach 11 characters.
	 */
	private CodeCountDownTimer countDownTimer;
	/**
	 * The value from the captcha response, used as the countdown length in milliseconds.
	 */
	private int codeTimeout;
	/**
	 * Read once in initViews; picks the title, hint, button label, protocol link visibility,
	 * captcha type and whether the main button registers or resets the password.
	 */
	private boolean isForgetPassword;
	private int grayColor, greenColor;
	/**
	 * When true, finishFlow broadcasts and closes instead of opening the welcome page.
	 */
	private boolean isNeedReturn;

	private ImageView phoneClearIcon, passwordClearIcon;// 删除按钮
	private ImageView showPasswordIcon;// 控制是否显示密码
	private TextView phoneErrorView, codeErrorView, passwordErrorView;

	/**
	 * Starts false, so the first tap on the eye icon reveals the password.
	 */
	private boolean passwordVisible = false;// 密码是否显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verificode);
		PushAgent.getInstance(this).onAppStart();

		// initViews must run first: it finds the views bindListeners attaches to and sets
		// isForgetPassword, which refreshTexts reads.
		initViews();
		bindListeners();
		refreshTexts();
	}

	private void initViews() {
		closeButton = (Button) findViewById(R.id.colse_btn_finish);
		closeButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.common_title);
		phoneEdit = (EditText) findViewById(R.id.text_phone_number);
		codeEdit = (EditText) findViewById(R.id.edit_veri_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_veri_code);
		passwordEdit = (EditText) findViewById(R.id.edit_pass_word);
		registerButton = (Button) findViewById(R.id.btn_register);
		protocolView = (TextView) findViewById(R.id.register_protocol);

		// The prompt dialog is built once and reused: startCountDown shows it after each
		// successful code request and its OK button dismisses it.
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_vericode_prompt, null);
		promptDialog = DialogUtil.doCreateDialog(this, dialogView, Gravity.CENTER, Gravity.BOTTOM, 0);
		okButton = (Button) dialogView.findViewById(R.id.btn_OK);

		// A missing extra means sign-up mode.
		isForgetPassword = getIntent().getBooleanExtra("isForgetPassword", false);
		registerButton.setText(isForgetPassword ? "确定" : "注册");
		grayColor = getResources().getColor(R.color.gray);
		greenColor = getResources().getColor(R.color.get_verify_code_ok);

		// A missing extra means the flow ends on the welcome page.
		isNeedReturn = getIntent().getBooleanExtra("isNeedReturn", false);

		// Both watchers also re-check the get-code button against the phone length; only phone
		// edits re-enable it, so typing the password leaves a running countdown alone.
		phoneEdit.addTextChangedListener(new InputWatcher(this, watcherType_phone));
		passwordEdit.addTextChangedListener(new InputWatcher(this, watcherType_password));

		phoneClearIcon = (ImageView) findViewById(R.id.login_account_accountdel);
		passwordClearIcon = (ImageView) findViewById(R.id.login_account_pwd_del);
		showPasswordIcon = (ImageView) findViewById(R.id.login_account_see_pwd);
		phoneErrorView = (TextView) findViewById(R.id.account_accountwrong_tip);
		codeErrorView = (TextView) findViewById(R.id.veri_codewrong_tip);
		passwordErrorView = (TextView) findViewById(R.id.account_pwdwrong_tip);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		
		phoneClearIcon.setOnClickListener(this);
		passwordClearIcon.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
	}

	private void refreshTexts() {
		// 设置标题
		titleView.setText(isForgetPassword ? "忘记密码" : "注册");
		// 设置密码框提示语
		passwordEdit.setHint(isForgetPassword ? "请输入新密码" : "请输入密码");
		// 设置协议是否显示
		protocolView.setVisibility(isForgetPassword ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_account_accountdel:
			// 清除手机号
			phoneEdit.setText("");
			break;
		case R.id.login_account_pwd_del:
			// 清除密码
			passwordEdit.setText("");
			break;
		case R.id.login_account_see_pwd:
			// 密码是否显示
			if (!passwordVisible)// 不可见-->可见
			{
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPasswordIcon.setBackground(getResources().getDrawable(R.mipmap.icon_open_eye));
				passwordVisible = true;
			} else// 可见-->不可见
			{
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPasswordIcon.setBackground(getResources().getDrawable(R.mipmap.icon_close_eye));
				passwordVisible = false;
			}
			// Moves the caret to the end after the transformation change, e.g. to position 8 for
			// an 8-character password, so typing continues after the last character.
			CharSequence charSequence = passwordEdit.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable)charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}

			break;
		case R.id.btn_OK:
			promptDialog.dismiss();
			break;
		case R.id.btn_get_veri_code:
			// 注册时获取验证码
			DataUtil.getInstance().doStatistic(this, "Event_Register_Send_Code_ID", null);

			// validateInput returns true on failure; with false it checks only the phone, so a
			// code can be requested before a password is typed.
			if (!validateInput(false)) {
				// 当手机号合法时
				requestVeriCode();
			}
			break;
		case R.id.btn_register:
			// 点击注册按钮
			if (!validateInput(true)) {
				if (!isForgetPassword) {
					DataUtil.getInstance().doStatistic(this, "Event_Register_ID", null);
					register();
				} else {
					DataUtil.getInstance().doStatistic(this, "Event_Forget_Password_Confirm_ID", null);
					resetPassword();
				}
			}
			break;
		case R.id.register_protocol:
			// 点击协议
			Intent intent = new Intent(VeriCodeActivity.this, ProtocalActivity.class);
			startActivity(intent);
			break;
		//关闭
		case R.id.colse_btn_finish:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestVeriCode() {
		// The captcha type is 0 for sign-up and 1 for reset; the phone text is sent untrimmed.
		CaptchaRequest captchaRequest = !isForgetPassword ? new CaptchaRequest(
				phoneEdit.getText().toString(), 0) : new CaptchaRequest(
				phoneEdit.getText().toString(), 1);

		NetworkManager.getInstance(VeriCodeActivity.this).sendRequest(captchaRequest,
				new CodeSentCallback(VeriCodeActivity.this));
	}

	/**
	 * Holds the activity through a WeakReference, so a pending request does not keep it reachable;
	 * once it is collected the response is dropped.
	 */
	private static class CodeSentCallback implements ResponseListener {
		WeakReference<VeriCodeActivity> activityRef;

		public CodeSentCallback(VeriCodeActivity activity) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
		}

		@Override
		public void onResponse(final NetResponse response, final Object arg,
				final NetError error) {
			handleResponse(response, (Boolean) arg, error);
		}

		public void handleResponse(final NetResponse response, final Boolean success, final NetError error) {
			final VeriCodeActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			// 请求验证码结果
			if (success) {
				// The result is read as an Integer and handed to startCountDown as milliseconds.
				Integer temp = (Integer) response.getResult();
				activity.startCountDown(temp);
			} else {
				// On failure only the error message is shown; the button state is left as it was.
				PrintUtil.toast(activity, error.getMessage());
			}
		}
	};

	/**
	 * Counts down timeout milliseconds with one tick per second; e.g. with 59400 ms left the label
	 * shows 59s, since it divides by 1000 and drops the remainder.
	 */
	private void startCountDown(int timeout) {
		codeTimeout = timeout;
		countDownTimer = new CodeCountDownTimer(codeTimeout, 1000);
		countDownTimer.start();
		promptDialog.show();
	}

	/**
	 * Inner class, so its callbacks write straight to the activity's get-code button; each tick
	 * greys and locks it, and onFinish re-enables it in green with the label 获取验证码, a different
	 * text from the one InputWatcher sets.
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
			getCodeButton.setTextColor(greenColor);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
			getCodeButton.setClickable(false);
			getCodeButton.setTextColor(grayColor);
		}
	}

	/**
	 * Returns true when any check fails and false when all pass, showing or hiding each field's
	 * error view on the way. Checks stop at the first failing field, so error views of later
	 * fields keep whatever state they had.
	 */
	private boolean validateInput(boolean isCheckPasswordAndCode) {
		// 验证输入是否合理
		boolean isError = false;
		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			phoneErrorView.setVisibility(View.VISIBLE);
			phoneErrorView.setText("手机号不能为空");
			isError = true;
		} else {
			phoneErrorView.setVisibility(View.GONE);
			// Length is taken untrimmed while the empty test above trims, so a leading space plus
			// ten digits has length 11 but fails the starts-with-1 test; any 11-character text
			// beginning with 1 passes, digits or not.
			if (String.valueOf(phoneEdit.getText()).length() != 11 || !String.valueOf(phoneEdit.getText()).startsWith("1")) {
				phoneErrorView.setVisibility(View.VISIBLE);
				phoneErrorView.setText("请填写正确的11位手机号码");
				isError = true;
			} else {
				phoneErrorView.setVisibility(View.GONE);
			}
		}

		// Password and code are only looked at once the phone passed and the caller asked for
		// them.
		if (!isError && isCheckPasswordAndCode) {
			if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
				passwordErrorView.setVisibility(View.VISIBLE);
				passwordErrorView.setText("密码不能为空");
				isError = true;
			} else {
				passwordErrorView.setVisibility(View.GONE);
				// Uses the trimmed length: five characters padded with spaces still fail.
				if (passwordEdit.getText().toString().trim().length() < 6) {
					passwordErrorView.setVisibility(View.VISIBLE);
					passwordErrorView.setText("密码不能少于6位");
					isError = true;
				} else {
					passwordErrorView.setVisibility(View.GONE);
					// The code is tested untrimmed, so a code of only spaces passes here.
					if (TextUtils.isEmpty(String.valueOf(codeEdit.getText()))) {
						codeErrorView.setVisibility(View.VISIBLE);
						codeErrorView.setText("请填写验证码");
						isError = true;
					} else {
						codeErrorView.setVisibility(View.GONE);
					}
				}
			}
		}

		return isError;
	}

	/**
	 * Sends phone, code and password exactly as typed; success continues in UserInfoCallback.
	 */
	private void register() {
		// 注册
		LogonRequest logonRequest = new LogonRequest(phoneEdit.getText()
				.toString(), codeEdit.getText().toString(), passwordEdit
				.getText().toString());
		NetworkManager.getInstance(this).sendRequest(logonRequest,
				new UserInfoCallback(VeriCodeActivity.this));
	}

	/**
	 * On success casts the result to UserInfoEntry, shows a points toast when integral is set, and
	 * hands the entry to handleLoginSuccess; failures only toast.
	 */
	private static class UserInfoCallback implements ResponseListener {
		WeakReference<VeriCodeActivity> activityRef;

		public UserInfoCallback(VeriCodeActivity activity) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
		}

		@Override
		public void onResponse(final NetResponse response, final Object arg,
				final NetError error) {
			handleResponse(response, (Boolean) arg, error);
		}

		public void handleResponse(final NetResponse response, final Boolean success, final NetError error) {
			final VeriCodeActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (success) {
				UserInfoEntry userInfo = (UserInfoEntry) response.getResult();
				//成功后显示积分
				if (userInfo.integral != null) {
					PrintUtil.doShowGoldToast(activity, userInfo.integral);
				}
				activity.handleLoginSuccess(userInfo);
			} else {
				PrintUtil.toast(activity, error.getMessage());
			}
		};
	};

	/**
	 * 处理登录成功结果
	 */
	private void handleLoginSuccess(UserInfoEntry userInfo) {
		// 保存用户id和Soaid
		if (userInfo.Id != null) {
			// A null Id or soaId skips that save, leaving any earlier stored value in place.
			ShareSaveUtil.doSaveUserID(this, userInfo.Id);
		}
		if (userInfo.soaId != null) {
			ShareSaveUtil.doSaveSoaID(this, userInfo.soaId);
			// soaId is kept both in preferences and in a static field.
			ConstantUtil.soaId = userInfo.soaId;
		}

		// 填充变量
		ConstantUtil.userInfoEntry = userInfo;
		// Besides the static field, the entry is written to the KV store and the login flag is set
		// in preferences.
		KVDao.doSetValue("USERINFOENTITY", userInfo, "KVDAOID");
		ShareSaveUtil.doEditBoolean(this, "LoginStatus", true);

		BadgeManager.getInstance().clearIfLoggedOut(this);
		com.selderia.makeup.badge2.BadgeManager.getInstance().loadCounts(this);

		// The follow-up requests from here on do not wait for each other; only the city-info
		// response closes this screen, so other responses may arrive after the activity has
		// finished.
		loadUserConfig();// 判断私人订制状态

		// 上传设备信息
		reportDeviceInfo();
		// 发一个登录成功的标志
		EventBus.getDefault().post(new LoginSuccessEvent());
		loadCityInfo();
	}

	/**
	 * Each of the three broadcasts below is an implicit intent with a fixed action string, sent
	 * only from finishFlow when isNeedReturn is set; a receiver must match the exact string.
	 */
	private void sendPersonalTailorBroadcast() {
		// 广播私人定制
		Intent mIntent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		sendBroadcast(mIntent);
	}

	private void sendIndividualBroadcast() {
		Intent mIntent = new Intent("com.android.intent.action.INDIVIDUAL_ACTION");
		sendBroadcast(mIntent);
	}

	private void sendMakeupDetailBroadcast() {
		Intent mIntent = new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION");
		sendBroadcast(mIntent);
	}

	/**
	 * Sends phone, code and new password as typed; on success the screen simply finishes, with
	 * none of the post-login steps.
	 */
	private void resetPassword() {
		// 忘记密码
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(
				phoneEdit.getText().toString(), codeEdit.getText().toString(),
				passwordEdit.getText().toString());

		NetworkManager.getInstance(VeriCodeActivity.this).sendRequest(changePasswordRequest,
				new ChangePasswordCallback(VeriCodeActivity.this));
	}

	private static class ChangePasswordCallback implements ResponseListener {
		WeakReference<VeriCodeActivity> activityRef;

		public ChangePasswordCallback(VeriCodeActivity activity) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
		}

		@Override
		public void onResponse(final NetResponse response, final Object arg,final NetError error) {
			handleResponse(response, (Boolean) arg, error);
		}

		public void handleResponse(final NetResponse response, final Boolean success, final NetError error) {
			final VeriCodeActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			// 修改密码结果
			if (success) {
				// 修改密码成功
				activity.finish();
			} else {
				PrintUtil.toast(activity,error.getMessage());
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no tick or finish callback writes to the button after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 上传设备信息
	 */
	private void reportDeviceInfo() {
		// Posts LoginRefreshEvent before the device report goes out, without waiting for it.
		EventBus.getDefault().post(new LoginRefreshEvent());
		String serialNo = android.os.Build.SERIAL;

		String deviceToken = PushAgent.getInstance(this)
				.getRegistrationId();
		// 登录成功后把定位信息发送给服务器
		AMapLocation aMapLocation =KVDao.doGetLocationEntity("LOCATION",
				ShareSaveUtil.doGetUserID(this));
		// The stored location is looked up by the user id handleLoginSuccess just saved, or by the
		// earlier id if the response carried none; it goes out with the build serial and the push
		// registration id.
		PushTokenUpdateRequest request = new PushTokenUpdateRequest(
				serialNo, deviceToken, true, aMapLocation, 1);

		NetworkManager.getInstance(this).sendRequest(request,
				new GoldToastCallback(VeriCodeActivity.this));
	}

	/**
	 * Needs only a Context for the toast; a failed report is ignored without any message.
	 */
	private static class GoldToastCallback implements ResponseListener {
		WeakReference<VeriCodeActivity> activityRef;

		public GoldToastCallback(VeriCodeActivity activity) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
		}

		@Override
		public void onResponse(final NetResponse response, final Object arg,
				final NetError error) {
			handleResponse(response, (Boolean) arg, error);
		}

		public void handleResponse(final NetResponse response, final Boolean success,final NetError error) {
			final Context context = activityRef.get();
			if (context == null) {
				return;
			}

			if (success) {
				// 登录成功后显示金币数量的提示
				GoldEntry Gold = (GoldEntry) response.getResult();
				if (Gold != null) {
					PrintUtil.doShowGoldToast(context, Gold);
				}
			}
		}
	}

	private void goToWelcome() {
		// 跳转到欢迎页
		Intent toWelcome = new Intent(this, WelcomeActivity.class);
		startActivity(toWelcome);
		// Replaces the default transition with the top-out and bottom-in animations.
		overridePendingTransition(R.anim.top_out_activity, R.anim.bottom_in_activity);
	}

	private void loadCityInfo() {

		// The city comes from the City preference, falling back to the default city name resource
		// when unset.
		String cityName = ShareSaveUtil.doGetString(VeriCodeActivity.this, "City",
				getString(R.string.default_cityname));
		String userId = ShareSaveUtil.doGetUserID(VeriCodeActivity.this);
		BasicInfoRequest request = new BasicInfoRequest(cityName, userId);
		NetworkManager.getInstance(this).sendRequest(request,
				new ArtificerInfoCallback(VeriCodeActivity.this));
	}

	/**
	 * Unlike the other callbacks it also stops when the activity is finishing. finishFlow runs
	 * after success and failure alike; the basic info is cached in ConstantUtil and the KV store
	 * only when present.
	 */
	private static class ArtificerInfoCallback implements ResponseListener {
		WeakReference<VeriCodeActivity> activityRef;

		public ArtificerInfoCallback(VeriCodeActivity activity) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
		}

		@Override
		public void onResponse(final NetResponse response, final Object arg,
				final NetError error) {
			handleResponse(response, (Boolean) arg, error);
		}

		public void handleResponse(final NetResponse response, final Boolean success, final NetError error) {
			final VeriCodeActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			if (success) {
				ArtificerBasicInfo basicInfo = (ArtificerBasicInfo) response
						.getResult();
				if (basicInfo != null) {
					ConstantUtil.basicArtificerInfo = basicInfo;
					KVDao.doSetValue(
							"artificer_basic_info",
							basicInfo, "ARTIFICERENTITY");
				}
			}
			activity.finishFlow();
		}
	}

	private void finishFlow() {

		// Both branches finish: without isNeedReturn the welcome page opens first, with it the
		// three broadcasts go out instead.
		if (!isNeedReturn) {
			goToWelcome();
			finish();
		} else {
			sendPersonalTailorBroadcast();
			sendIndividualBroadcast();
			sendMakeupDetailBroadcast();
			finish();
		}
	}

	/**
	 * Static and weakly bound like the network callbacks; one instance per field, told apart by
	 * watcherType.
	 */
	private static class InputWatcher implements TextWatcher {

		WeakReference<VeriCodeActivity> activityRef;
		int watcherType;

		public InputWatcher(VeriCodeActivity activity, int type) {
			activityRef = new WeakReference<VeriCodeActivity>(activity);
			watcherType = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			final VeriCodeActivity activity = activityRef.get();
			if (activity != null) {
				// Runs on every edit to either field. Any phone text that is not exactly 11
				// characters disables the button; a phone edit that reaches 11 re-enables it and
				// cancels a running countdown, allowing an immediate resend.
				if (String.valueOf(activity.phoneEdit.getText()).length() != 11) {
					activity.getCodeButton.setTextColor(activity.grayColor);
					activity.getCodeButton.setClickable(false);
				} else if (watcherType == activity.watcherType_phone) {
					activity.getCodeButton.setTextColor(activity.greenColor);
					activity.getCodeButton.setClickable(true);
					activity.getCodeButton.setText("发送验证码");
					if(activity.countDownTimer != null) {
						activity.countDownTimer.cancel();
					}
				}
				// Shows a field's clear icon only while it holds text; INVISIBLE keeps its space
				// in the layout when empty.
				switch (watcherType) {
					case 0:
						activity.passwordClearIcon.setVisibility(String.valueOf(activity.passwordEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
						break;
					case 1:
						activity.phoneClearIcon.setVisibility(String.valueOf(activity.phoneEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
						break;
				}
			}
		}
	}

	/**
	 * Requested alongside the other post-login calls; its response goes to
	 * PrivateOrderStatusListener.
	 */
	private void loadUserConfig() {// 获取用户私人订制状态
		PrivateOrderIsDoneRequest request = new PrivateOrderIsDoneRequest();
		NetworkManager.getInstance(this).sendRequest(request,
				new PrivateOrderStatusListener(VeriCodeActivity.this));
	}
}
