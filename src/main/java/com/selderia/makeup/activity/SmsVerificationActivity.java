/*
 * Phone-number and SMS-code login screen: the user enters an 11-digit number, asks for a code,
 * then submits number and code. Each network call goes through NetworkManager with a callback that
 * holds the activity by WeakReference and checks it before acting, so a reply after the screen is
 * gone does nothing. A send-code reply starts a countdown that disables the send button and shows
 * a prompt dialog. A login reply stores the user in preferences, KVDao and ConstantUtil, then
 * sends a device upload and a basic-info request, and the basic-info reply decides where to go
 * next. A watcher on the number field re-enables the send button whenever the number reaches 11
 * characters.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.SmsLoginSuccessEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.BasicInfoRequest;
import com.selderia.makeup.network.user.CaptchaRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.network.user.SmsLoginRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * 验证码登录
 *
 */
public class SmsVerificationActivity extends Activity implements View.OnClickListener{
    private EditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private ImageView backCancelImage;
    private TextView titleView;
    private Button getCodeButton;//获取验证码button
    private Button loginButton;//登录button
    private View promptView;//提示框视图
    private Dialog promptDialog;//提示框
    private Button okButton;//提示框OK空间
    /**
     * Last value from the send-code reply; it is handed straight to the countdown timer as its
     * duration.
     */
    private int currentSeconds;
    /**
     * Created on each successful send-code reply, so it is null before the first send; cancelled
     * in onDestroy and whenever the number field reaches 11 characters.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Resolved once in initViews and shared by the timer and the phone watcher to grey out or
     * enable the send button.
     */
    private int grayColor, okColor;//字体颜色
    /**
     * Read from the "isNeedReturn" intent extra; navigateAfterLogin uses it to choose between
     * opening WelcomeActivity and sending the three broadcasts.
     */
    private boolean needReturn;//是否需要结束时返回
    private int watchMode = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify_login);
        PushAgent.getInstance(this).onAppStart();
        // Views must be found and the dialog built before setListeners attaches click handlers to
        // them.
        initViews();
        setListeners();
    }
    
    private void initViews(){
        backCancelImage = (ImageView)findViewById(R.id.back_img_cancel);
        titleView = (TextView)findViewById(R.id.common_title);
        titleView.setText(R.string.text_send_sms_verify_login_title);
        backCancelImage.setVisibility(View.VISIBLE);
        phoneNumberEdit = (EditText)findViewById(R.id.text_phone_number);
        verifyCodeEdit = (EditText)findViewById(R.id.edit_veri_code);
        getCodeButton = (Button)findViewById(R.id.btn_get_veri_code);
        loginButton = (Button)findViewById(R.id.btn_sms_login);
        // The prompt layout is inflated without a parent so it can be handed to DialogUtil as the
        // dialog content; its OK button is looked up inside this view, not in the activity layout.
        promptView = LayoutInflater.from(this).inflate(R.layout.dialog_vericode_prompt, null);
        promptDialog = DialogUtil.doCreateDialog(this, promptView, Gravity.CENTER, Gravity.BOTTOM, 0);
        okButton = (Button)promptView.findViewById(R.id.btn_OK);
        grayColor = getResources().getColor(R.color.gray);
        okColor = getResources().getColor(R.color.get_verify_code_ok);
        needReturn = getIntent().getBooleanExtra("isNeedReturn", false);
        // The watcher keeps the send button disabled and grey until exactly 11 characters are
        // typed.
        phoneNumberEdit.addTextChangedListener(new PhoneTextWatcher(this, watchMode));
        
        // The login button gets full width, a 70dp height, 22dp side margins and a 40dp top
        // margin, each converted to pixels for this device's density.
        int verLayoutHeight = DeviceUtil.Dp2Px(this, 70);
        LinearLayout.LayoutParams nowButtonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,verLayoutHeight);
        int maginLeft = DeviceUtil.Dp2Px(this, 22);
        int topGap = DeviceUtil.Dp2Px(this, 40);
        nowButtonLp.setMargins(maginLeft, topGap, maginLeft, 0);
        loginButton.setLayoutParams(nowButtonLp);
    }
    
    private void setListeners(){
        backCancelImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        // One listener serves all four clickable views, dispatched on view id.
        switch (view.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.btn_get_veri_code:
                DataUtil.getInstance().doStatistic(this, "Event_SMS_Verification_Send_Code_ID", null);
                
                // checkInput returns true on bad input, so the request goes out only when it
                // returns false; the code field is not checked here because no code has been sent
                // yet.
                if(!checkInput(false)){//如果输入正确
                    sendVerifyCode();
                }
                break;
            case R.id.btn_sms_login:
                DataUtil.getInstance().doStatistic(this, "Event_SMS_Verification_Login_ID", null);
                // Login also requires a non-empty code, hence loginCheck is true.
                if (!checkInput(true)) {
                    requestLogin();
                }
                break;
            case R.id.btn_OK://提示框按钮
                promptDialog.dismiss();
                break;
        }
    }
    
    /**
     * 获取短信验证码
     */
    private void sendVerifyCode(){
        // The raw field text is sent untrimmed; checkInput has already required it to be 11
        // characters starting with 1.
        CaptchaRequest request = new CaptchaRequest(phoneNumberEdit.getText().toString(), 2);
        NetworkManager.getInstance(this).sendRequest(request, new SendCodeCallback(this));
    }

    /**
     * 开始倒计时，展示提示框
     */
    private void startCountdown(int seconds) {
        // The value from the reply is stored and used as the timer's millisInFuture, with a 1000
        // ms tick.
        currentSeconds = seconds;
        countDownTimer = new CodeCountDownTimer(currentSeconds, 1000);
        countDownTimer.start();
        // The prompt dialog opens together with the countdown; its OK button only dismisses it.
        promptDialog.show();
    }
    
    /**
     * Drives the send button label: each tick shows the remaining whole seconds and keeps the
     * button unclickable and grey, and finishing restores the label, clickability and the ok
     * color.
     */
    private class CodeCountDownTimer extends CountDownTimer{
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("发送验证码");
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(okColor);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45300 ms left shows 45s.
            getCodeButton.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(grayColor);
        }   
    };
    
    /**
     * 检查用户输入
     * @param loginCheck 是否为检查登录状态
     * @return true:输入错误，不进入下一步；false：输入正确，继续执行
     */
    private boolean checkInput(boolean loginCheck){
        // Starts as the failure value; only the innermost branch, reached when every check passes,
        // clears it.
        boolean returnResult = true;
        // Emptiness is judged on trimmed text, but the checks below use the untrimmed text, so "
        // 1380000000" (11 characters with a leading space) fails the leading-1 test.
        if(TextUtils.isEmpty(phoneNumberEdit.getText().toString().trim())){
            PrintUtil.showTextToast(SmsVerificationActivity.this, "手机号不能为空");
        }else{
            // Example: "13800000000" passes, "23800000000" fails the leading-1 test, and a
            // 10-digit number fails the length test.
            if(String.valueOf(phoneNumberEdit.getText()).length() != 11 
                    || !String.valueOf(phoneNumberEdit.getText()).startsWith("1")){//判断手机号长度、首位是否为1
                PrintUtil.showTextToast(SmsVerificationActivity.this, "请填写正确的11位手机号码");
            }else{
                // The code field is checked only when loginCheck is true, and only for emptiness,
                // not for length.
                if(loginCheck && TextUtils.isEmpty(String.valueOf(verifyCodeEdit.getText()))){
                    PrintUtil.showTextToast(SmsVerificationActivity.this, "请填写验证码");
                }else{
                    returnResult = false;
                }
            }
        }
        return returnResult;
    }
    
    /**
     * 登录
     */
    private void requestLogin(){
        SmsLoginRequest request = new SmsLoginRequest(phoneNumberEdit.getText().toString(), verifyCodeEdit.getText().toString());
        NetworkManager.getInstance(this).sendRequest(request, new LoginCallback(this));
    }

    /**
     * Holds the activity weakly so a pending login request does not keep a closed screen alive; a
     * reply arriving after it is collected is ignored.
     */
    private static class LoginCallback implements ResponseListener {

        WeakReference<SmsVerificationActivity> activityRef;

        public LoginCallback(SmsVerificationActivity activity) {
            this.activityRef = new WeakReference<SmsVerificationActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object ok, NetError error) {
            // The second argument is cast to Boolean and unboxed in handleResponse, so a null
            // value would throw there.
            this.handleResponse(response, (Boolean) ok, error);
        }

        public void handleResponse(NetResponse response, Boolean ok, NetError error) {
            SmsVerificationActivity activity = this.activityRef.get();
            if (activity != null) {
                if (ok) {
                    // On success the response result must be a UserInfoEntry, or the cast throws.
                    activity.handleLoginSuccess((UserInfoEntry)response.getResult());
                } else {
                    // On failure the error message is toasted and the activity stays open for a
                    // retry.
                    PrintUtil.toast(activity, error.getMessage());
                }
            }
        }
    }

    /**
     * Persists the logged-in user in order: IDs in shared preferences (each skipped when null),
     * the static ConstantUtil fields, KVDao, and the LoginStatus flag. Badge counts are then reset
     * and reloaded, and two follow-up requests are sent.
     */
    private void handleLoginSuccess(UserInfoEntry user) {
        if (null != user.Id) {
            ShareSaveUtil.doSaveUserID(this, user.Id);
        }
        
        if (null != user.soaId) {
            ShareSaveUtil.doSaveSoaID(this, user.soaId);
            ConstantUtil.soaId = user.soaId;
        }
        ConstantUtil.userInfoEntry = user;
        KVDao.doSetValue("USERINFOENTITY", user, "KVDAOID");
        // SplashActivity reads this flag at start-up to decide whether to refresh user info.
        ShareSaveUtil.doEditBoolean(this, "LoginStatus", true);
        com.selderia.makeup.badge2.BadgeManager.getInstance().clearIfLoggedOut(this);
        com.selderia.makeup.badge2.BadgeManager.getInstance().loadCounts(this);
        // 上传设备信息
        uploadDeviceInfo();
        // 查询城市信息
        requestCityInfo();
        // Posted right after the two requests are sent, without waiting for their replies; leaving
        // this screen happens later in ArtificerInfoCallback.
        EventBus.getDefault().post(new SmsLoginSuccessEvent());

    }

    /**
     * On success the result must be an Integer, which becomes the countdown duration; on failure
     * the error message is toasted and the send button is left as it is.
     */
    private static class SendCodeCallback implements ResponseListener {

        WeakReference<SmsVerificationActivity> activityRef;

        public SendCodeCallback(SmsVerificationActivity activity) {
            this.activityRef = new WeakReference<SmsVerificationActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object ok, NetError error) {
            this.handleResponse(response, (Boolean) ok, error);
        }

        public void handleResponse(NetResponse response, Boolean ok, NetError error) {
            SmsVerificationActivity activity = this.activityRef.get();
            if (activity != null) {
                if (ok) {
                    activity.startCountdown((Integer) response.getResult());
                } else {
                    PrintUtil.toast(activity, error.getMessage());                }
            }
        }

    }

    /**
     * These three broadcasts carry implicit action strings and no extras; they are sent only on
     * the needReturn path of navigateAfterLogin, for receivers registered elsewhere.
     */
    private void sendPersonalTailorBroadcast() {
        Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        this.sendBroadcast(intent);
    }
    
    private void sendIndividualBroadcast() {
        Intent intent = new Intent("com.android.intent.action.INDIVIDUAL_ACTION");
        this.sendBroadcast(intent);
    }
    
    private void sendMakeupDetailBroadcast() {
        Intent intent = new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION");
        this.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is gone; the
        // null check covers a screen closed before any code was sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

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

    /**
     * Builds the device upload from the hardware serial, the push registration id and a location
     * cached in KVDao under the current user id, which handleLoginSuccess saved just before when
     * it was non-null.
     */
    private void uploadDeviceInfo() {
        String deviceId = android.os.Build.SERIAL;
        String pushToken = PushAgent.getInstance(this).getRegistrationId();
        AMapLocation location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(this));
        PushTokenUpdateRequest request = new PushTokenUpdateRequest(deviceId, pushToken, true, location, 1);
        NetworkManager.getInstance(this).sendRequest(request, new GoldToastCallback(this));
    }

    /**
     * Shows a gold toast only when the upload succeeds and returns a GoldEntry; failures are
     * silent, and navigation does not depend on this reply.
     */
    private static class GoldToastCallback implements ResponseListener {
        WeakReference<SmsVerificationActivity> activityRef;

        public GoldToastCallback(SmsVerificationActivity activity) {
            this.activityRef = new WeakReference<SmsVerificationActivity>(activity);
        }
        @Override
        public void onResponse(NetResponse response, Object ok, NetError error) {
            this.handleResponse(response, (Boolean) ok, error);
        }
        public void handleResponse(NetResponse response, Boolean ok, NetError error) {
            Context context = this.activityRef.get();
            if (context != null && ok) {
                GoldEntry entry = (GoldEntry) response.getResult();
                if (entry != null) {
                    PrintUtil.doShowGoldToast(context, entry);
                }
            }
        }
    }

    /**
     * Its reply, success or failure, is what closes the login screen. On success with data the
     * artificer info is cached in ConstantUtil and KVDao, and navigateAfterLogin then runs
     * whenever the activity is still reachable.
     */
    private class ArtificerInfoCallback implements ResponseListener {
        WeakReference<SmsVerificationActivity> activityRef;

        public ArtificerInfoCallback(SmsVerificationActivity activity) {
            this.activityRef = new WeakReference<SmsVerificationActivity>(activity);
        }
        @Override
        public void onResponse(NetResponse response, Object ok, NetError error) {
            this.handleResponse(response, (Boolean) ok, error);
        }
        public void handleResponse(NetResponse response, Boolean ok, NetError error) {
            SmsVerificationActivity activity = this.activityRef.get();
            if (activity != null) {
                if (ok) {
                    ArtificerBasicInfo info = (ArtificerBasicInfo) response.getResult();
                    if (info != null) {
                        ConstantUtil.basicArtificerInfo = info;
                        KVDao.doSetValue("artificer_basic_info", info, "ARTIFICERENTITY");
                    }
                }
                navigateAfterLogin();
            }
        }
    }

    private void startWelcomeActivity() {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void requestCityInfo() {
        // The city falls back to the default_cityname string when none is saved.
        String cityName = ShareSaveUtil.doGetString(this, "City", getString(R.string.default_cityname));
        String userId = ShareSaveUtil.doGetUserID(this);
        BasicInfoRequest request = new BasicInfoRequest(cityName, userId);
        NetworkManager.getInstance(this).sendRequest(request, new ArtificerInfoCallback(this));
    }

    /**
     * Both branches finish this activity: without needReturn a WelcomeActivity is started first,
     * otherwise the three broadcasts are sent and finishing returns to the previous screen.
     */
    private void navigateAfterLogin() {
        if(!needReturn){//不需要直接返回登录前状态
            startWelcomeActivity();
            finish();
        }else{//需要返回之前状态
            sendPersonalTailorBroadcast();
            sendIndividualBroadcast();
            sendMakeupDetailBroadcast();
            finish();//销毁当前Activity
        }
    }

    /**
     * Reads the activity's fields directly after every edit, so it relies on initViews having set
     * getCodeButton and both colors before the watcher is attached.
     */
    private static class PhoneTextWatcher implements TextWatcher {
        WeakReference<SmsVerificationActivity> activityRef;
        int mode;

        public PhoneTextWatcher(SmsVerificationActivity activity, int mode) {
            this.activityRef = new WeakReference<SmsVerificationActivity>(activity);
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SmsVerificationActivity activity = this.activityRef.get();
            if (activity != null) {
                int gravyColorID;
                // Any length other than 11 greys and disables the button without touching a
                // running countdown; reaching 11 cancels the countdown and resets the label, so a
                // new code can be requested at once.
                if (String.valueOf(activity.phoneNumberEdit.getText()).length() != 11) {//如果手机号码输错
                    gravyColorID = activity.grayColor;
                    activity.getCodeButton.setClickable(false);
                } else {
                    gravyColorID = activity.okColor;
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setText("发送验证码");
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                }
                activity.getCodeButton.setTextColor(gravyColorID);
            }
        }
    }
}
