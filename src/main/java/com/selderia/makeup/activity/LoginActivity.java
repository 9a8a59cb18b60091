/*
 * Login screen offering four ways in: phone and password, phone and SMS code, WeChat
 * authorization, and guest browsing. Each button reaches a single onClick switch, which validates
 * input, shows the loading dialog where needed and sends a request through NetworkManager.
 * Password and SMS replies go through onLoginSuccess, and the WeChat reply repeats the same steps
 * inline: persist the user, mark LoginStatus, post a login event, then start four follow-up
 * requests. The city upload's callback finishes the flow, either opening the welcome screen or
 * broadcasting and closing, depending on the isNeedReturn extra. Network callbacks hold the
 * activity through a WeakReference, and EventBus is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.selderia.makeup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.AppConstants;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.WXUserInfo;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.LocationHolder;
import com.selderia.makeup.event.SmsLoginSuccessEvent;
import com.selderia.makeup.nativeJs.model.BooleanHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.network.api.service.PrivateOrderIsDoneRequest;
import com.selderia.makeup.network.user.BasicInfoRequest;
import com.selderia.makeup.network.user.CaptchaRequest;
import com.selderia.makeup.network.user.MobileLoginRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.network.user.SmsLoginRequest;
import com.selderia.makeup.network.user.WebchatLoginRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * One OnClickListener implementation serves every button, so onClick tells them apart by view id;
 * adding a button means binding it in bindClickListeners and adding a case there.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * The password form and the SMS form live in these two containers; the tab clicks in onClick
     * show one and hide the other.
     */
    private LinearLayout accountPwdLayout;
    private LinearLayout phoneLoginLayout;

    //    账号登录部分
    private ImageView accountClearButton;
    private ImageView passwordClearButton;
    private ImageView seePasswordButton;

    private TextView accountErrorText;
    private TextView passwordErrorText;

    //    短信登录部分
    private ImageView phoneClearButton;
    private ImageView veriCodeClearButton;

    private TextView phoneErrorText;
    private TextView veriCodeErrorText;

    private TextView accountLoginText;
    private View accountLoginIndicator;

    private TextView messageLoginText;
    private View messageLoginIndicator;

    private TextView sms_tiptv;
    private Button closeButton;

    private Button rightButton;
    private TextView titleText;

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button visitorLoginButton;
    private Button thirdPartyLoginButton;
    private Button forgetPasswordButton;

    private LoadingDialog loadingDialog;
    private LocationHelper locationHelper;

//    短信登录:
    private EditText phoneEdit;
    private EditText veriCodeEdit;
    private Button getVeriCodeButton;
    private Button smsLoginButton;

    private View veriCodeDialogView;
    private Dialog veriCodeDialog;
    private Button dialogOkButton;

    /**
     * Flipped on every eye-button click and used to pick the next transformation method, so it
     * must stay in step with what the password field currently shows.
     */
    private boolean passwordVisible = false;
    /**
     * Read from the "flag" intent extra, default false; when true, updateCloseButton hides the
     * close button.
     */
    private boolean goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //注册EventBus	
        EventBus.getDefault().register(this);

        //友盟初始化
        PushAgent.getInstance(this).onAppStart();

        // initViews must run before bindClickListeners and updateCloseButton, because both
        // dereference the views it looks up; calling them first would throw a
        // NullPointerException.
        initViews();

        bindClickListeners();
        updateCloseButton();

    }

    /**
     * Looks up every view, reads the intent extras, attaches text watchers, builds the captcha
     * prompt dialog once and caches two colors used later by the countdown and the phone watcher.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private void initViews() {
//        账号登录部分
        accountClearButton = (ImageView) findViewById(R.id.login_account_accountdel);
        passwordClearButton = (ImageView) findViewById(R.id.login_account_pwd_del);
        seePasswordButton = (ImageView) findViewById(R.id.login_account_see_pwd);

        accountErrorText = (TextView) findViewById(R.id.account_accountwrong_tip);
        passwordErrorText = (TextView) findViewById(R.id.account_pwdwrong_tip);

//        短信登录部分
        phoneClearButton = (ImageView) findViewById(R.id.login_phone_phonedel);
        veriCodeClearButton = (ImageView) findViewById(R.id.login_phone_pwd_del);

        phoneErrorText = (TextView) findViewById(R.id.phone_accountwrong_tip);
        veriCodeErrorText = (TextView) findViewById(R.id.phone_pwdwrong_tip);

        accountLoginText = (TextView) findViewById(R.id.tv_account_login);
        accountLoginIndicator = findViewById(R.id.iv_account_login);

        messageLoginText = (TextView) findViewById(R.id.tv_message_login);
        messageLoginIndicator = findViewById(R.id.iv_message_login);

        sms_tiptv = (TextView) findViewById(R.id.sms_tip_tv);
        closeButton = (Button) findViewById(R.id.colse_btn_finish);
        // Set visible unconditionally here; updateCloseButton, called after initViews, may hide it
        // again based on goback.
        closeButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.text_login);

        rightButton = (Button) findViewById(R.id.common_right_btn);
        rightButton.setText(R.string.text_register);
        rightButton.setVisibility(View.VISIBLE);

        accountEdit = (EditText) findViewById(R.id.edit_telephone_number);
        passwordEdit = (EditText) findViewById(R.id.edit_pass_word);


        loginButton = (Button) findViewById(R.id.btn_login);
        visitorLoginButton = (Button) findViewById(R.id.btn_visitor_login);
        thirdPartyLoginButton = (Button) findViewById(R.id.btn_third_party_login);
        forgetPasswordButton = (Button) findViewById(R.id.btn_forget_password);

//        点击切换登录方式
        findViewById(R.id.btn_account_login).setOnClickListener(this);
        findViewById(R.id.btn_message_login).setOnClickListener(this);

        goback = getIntent().getBooleanExtra("flag", false);
        isNeedReturn = getIntent().getBooleanExtra("isNeedReturn", false);

        // The second argument tells the shared watcher which clear button to toggle: 0 is the
        // account field, 1 the password field, and 2 the verification code field below.
        accountEdit.addTextChangedListener(new InputTextWatcher(this,0));//为账号输入框添加监听
        passwordEdit.addTextChangedListener(new InputTextWatcher(this,1));//为密码输入框添加监听

//        短信登录部分
        phoneEdit = (EditText) findViewById(R.id.text_phone_number);
        veriCodeEdit = (EditText) findViewById(R.id.edit_veri_code);
        getVeriCodeButton = (Button) findViewById(R.id.btn_get_veri_code);
        smsLoginButton = (Button) findViewById(R.id.btn_sms_login);

        // Inflated once with a null parent and wrapped in a dialog that is reused; startCountDown
        // shows it after each successful captcha request, and its OK button only dismisses it.
        veriCodeDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_vericode_prompt, null);

        veriCodeDialog = DialogUtil.doCreateDialog(this, veriCodeDialogView,
                Gravity.CENTER, Gravity.BOTTOM, 0);
        dialogOkButton = (Button) veriCodeDialogView.findViewById(R.id.btn_OK);

        // Both colors are cached as ints because PhoneTextWatcher and LoginCountDownTimer reapply
        // them on every text change and every tick.
        grayColor = getResources().getColor(R.color.gray);
        verifyCodeOkColor = getResources().getColor(R.color.get_verify_code_ok);
        isNeedReturn = getIntent().getBooleanExtra("isNeedReturn", false);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this,phoneIndex));
        accountPwdLayout = (LinearLayout) findViewById(R.id.account_pwd_login);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.phone_login_layout);

        veriCodeEdit.addTextChangedListener(new InputTextWatcher(this, 2));//为验证码添加监听

        // Shown before password and WeChat login requests; the callbacks dismiss it only after
        // checking isShowing, so a double dismissal is avoided.
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
    }

    /**
     * All click handling funnels into onClick; any clickable view left out here does nothing when
     * tapped.
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        visitorLoginButton.setOnClickListener(this);
        thirdPartyLoginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        getVeriCodeButton.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        dialogOkButton.setOnClickListener(this);

        accountClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        seePasswordButton.setOnClickListener(this);

        phoneClearButton.setOnClickListener(this);
        veriCodeClearButton.setOnClickListener(this);
    }

    /**
     * Hides the close button when the screen was opened with the "flag" extra set to true, and
     * shows it otherwise.
     */
    private void updateCloseButton() {
        closeButton.setVisibility(goback ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_right_btn://注册按钮
                DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_Go_Register_ID", null);
                // Register and forgot-password both open VeriCodeActivity; only the
                // isForgetPassword extra differs, and isNeedReturn is forwarded so that screen can
                // follow the same post-login route.
                Intent intent = new Intent(this, VeriCodeActivity.class);
                intent.putExtra("isForgetPassword", false);
                intent.putExtra("isNeedReturn", isNeedReturn);
                startActivity(intent);

                break;
            case R.id.btn_OK://获取验证码弹窗
                veriCodeDialog.dismiss();
                break;
            case R.id.btn_account_login://密码登录
                // Index 0 styles the password tab as selected; the matching layout swap and hiding
                // of the SMS tip follow.
                updateTabStyle(0);
                accountPwdLayout.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                sms_tiptv.setVisibility(View.GONE);
                break;
            case R.id.btn_message_login://验证码登录
                DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_Login_By_SMS_Verification_Code_ID", null);
                updateTabStyle(1);
                accountPwdLayout.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.VISIBLE);
                sms_tiptv.setVisibility(View.VISIBLE);
                break;
            //账号登录
            case R.id.login_account_accountdel://账号右侧删除按钮
                accountEdit.setText("");
                break;
            case R.id.login_account_pwd_del://密码右侧删除按钮
                passwordEdit.setText("");
                break;
            case R.id.login_account_see_pwd://密码"查看"按钮
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again; the eye icon is swapped to match.
                if (!passwordVisible) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    seePasswordButton.setBackground(getResources().getDrawable(R.mipmap.icon_open_eye));//改变背景图片为睁眼
                    passwordVisible = true;
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    seePasswordButton.setBackground(getResources().getDrawable(R.mipmap.icon_close_eye));

                    passwordVisible = false;
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text whenever the text is Spannable, as EditText content normally is.
                CharSequence text = passwordEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.btn_login://账号登录按钮
                DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_Phone_Login_ID", null);
                // validateLoginInput returns true when something is wrong, so a true result stops
                // here with the error text already shown.
                if (validateLoginInput()) {
                    return;
                }
                // Shown before the request; on failure PasswordLoginCallback dismisses it, and on
                // success onLoginSuccess does.
                loadingDialog.show();
                doPhoneLogin();
                break;
            case R.id.btn_forget_password://忘记密码
                onForgetPassword();
                break;

            //验证码登录
            case R.id.login_phone_phonedel://短信登录部分手机号删除
                phoneEdit.setText("");
                break;

            case R.id.login_phone_pwd_del://验证码删除
                veriCodeEdit.setText("");
                break;
            case R.id.btn_get_veri_code://获取验证码
                DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_SMS_Verification_Send_Code_ID", null);
                // Passing false checks only the phone number, since no code exists yet when asking
                // for one.
                if (validatePhoneInput(false)) {
                    return;
                }
                requestVeriCode();
                break;
            case R.id.btn_sms_login://验证码登录按钮
                DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_SMS_Verification_Login_ID", null);

                // Passing true also requires a non-empty verification code, checked only once the
                // phone number passes.
                if (validatePhoneInput(true)) {
                    return;
                }
                doSmsLogin();
                break;

            case R.id.btn_visitor_login://游客登录
                onVisitorLogin();
                break;
            case R.id.btn_third_party_login://微信登录
                // The loading dialog goes up before WeChat authorization and is closed by
                // onWeChatLogin when offline, by WeChatAuthListener when authorization fails, or
                // by WeChatLoginCallback after the server reply.
                loadingDialog.show();
                onWeChatLogin();
                break;
            case R.id.colse_btn_finish://关闭
                finish();
            default:
                break;
        }

    }
    //改变登录方式的样式
    private void updateTabStyle(int selectIndex) {
        // Any selectIndex above zero selects the SMS tab. For updateTabStyle(1), the password
        // label turns color_8a with a transparent indicator, and the SMS label and indicator turn
        // color_2b; 0 reverses both.
        accountLoginText.setTextColor(selectIndex > 0 ? getResources().getColor(R.color.color_8a) : getResources()
                .getColor(R.color.color_2b));
        accountLoginIndicator.setBackgroundColor(selectIndex > 0 ? getResources().getColor(R.color.transparent)
                : getResources().getColor(R.color.color_2b));
        messageLoginText.setTextColor(selectIndex > 0 ? getResources().getColor(R.color.color_2b) : getResources()
                .getColor(R.color.color_8a));
        messageLoginIndicator.setBackgroundColor(selectIndex > 0 ? getResources().getColor(R.color.color_2b)
                : getResources().getColor(R.color.transparent));
    }
    //账号登录手机号验证
    private boolean validateLoginInput() {
        // Checks run in order and stop at the first failure, so the password error is never shown
        // while the phone number is wrong. The text is not trimmed, so spaces count toward length:
        // "12345678901" passes, while "1234567890" (10 characters) or "22345678901" (wrong first
        // digit) shows the wrong-number message.
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            accountErrorText.setVisibility(View.VISIBLE);
            accountErrorText.setText("手机号不能为空");
            return true;
        } else {
            accountErrorText.setVisibility(View.GONE);
            if (String.valueOf(accountEdit.getText()).length() != 11||!String.valueOf(accountEdit.getText()).startsWith("1")) {
                accountErrorText.setVisibility(View.VISIBLE);
                accountErrorText.setText("手机号错误");
                return true;
            } else {
                accountErrorText.setVisibility(View.GONE);
            }
        }

        // Only emptiness is checked for the password; any non-empty text, including spaces, passes
        // on to doPhoneLogin.
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            passwordErrorText.setVisibility(View.VISIBLE);
            passwordErrorText.setText("密码不能为空");
            return true;
        } else {
            passwordErrorText.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Sends the untrimmed field text. The reply goes to PasswordLoginCallback.
     */
    private void doPhoneLogin() {
        MobileLoginRequest request = new MobileLoginRequest(accountEdit.getText().toString(),
                passwordEdit.getText().toString());
        NetworkManager.getInstance(this).sendRequest(request, new PasswordLoginCallback(this));//网络请求

    }
    //密码登录监听
    private static class PasswordLoginCallback implements ResponseListener {

        /**
         * Held weakly so a reply arriving after the activity is destroyed does not keep it alive;
         * when the reference is cleared, the reply is ignored.
         */
        WeakReference<LoginActivity> activityRef;

        public PasswordLoginCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);
        }

        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            // The result argument carries the success flag, while the user data comes from
            // response.getResult().
            if (activity != null) {
                if (success) {
                    // On success, onLoginSuccess handles dismissing the loading dialog; only the
                    // failure branch dismisses it here.
                    activity.onLoginSuccess((UserInfoEntry) response.getResult());
                } else {
                    PrintUtil.showErrorToast(activity, error);
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismissLoading();
                    }
                }
            }
        }
    }

    /**
     * Shared by the password and SMS callbacks. A null entry counts as failure: it shows a toast
     * and closes the screen, and the follow-up requests never start.
     */
    private void onLoginSuccess(UserInfoEntry userEntry) {
        if (userEntry != null) {
            //	保存用户id和soaid
            if (userEntry.Id != null) {
                // The user id and soaId are saved only when present. The user id must be stored
                // before uploadDeviceInfo and uploadCity run, because both read it back through
                // ShareSaveUtil.
                ShareSaveUtil.doSaveUserID(this, userEntry.Id);
            }
            if (userEntry.soaId != null) {
                ConstantUtil.soaId = userEntry.soaId;
                ShareSaveUtil.doSaveSoaID(this, userEntry.soaId);
            }

            // 获取位置
            new LocationHelper(this);

            // The user is kept both in the static ConstantUtil field and in KVDao under
            // "USERINFOENTITY"/"KVDAOID".
            ConstantUtil.userInfoEntry = userEntry;

            KVDao.doSetValue("USERINFOENTITY", userEntry, "KVDAOID");

            // onDestroy reads back the LoginStatus flag written here and posts it. Next, a
            // BooleanHolder(true) event goes out, and four requests start without waiting for each
            // other; only uploadCity's callback moves the screen on.
            ShareSaveUtil.doEditBoolean(this, "LoginStatus", true);
            BadgeManager.getInstance().clearIfLoggedOut(this);
            BadgeManager.getInstance().loadCounts(this);
            // 发送一个关于登录状态的通知
            EventBus.getDefault().post(new BooleanHolder(true));

            //获取用户设置
            loadUserSettings();

            //上传设备信息
            uploadDeviceInfo();

            //加载个人档案
            loadUserProfile();

            //上传城市信息
            uploadCity();
        } else {
            PrintUtil.showTextToast(this, "登录失败，请重试");
            finish();
        }
        // 记得把loadingDialog关闭
        if (loadingDialog.isShowing()) {
            // Runs in both branches, including after finish() in the null-entry case, so the
            // dialog is never left open on a finishing activity.
            loadingDialog.dismissLoading();
        }
    }

    //----------------------------------------------------
    // 游客登录
    private void onVisitorLogin() {
        // Guest entry sets the global GUEST_MODE flag, then opens the welcome screen and finishes
        // without any login request.
        DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_browsing_ID", null);
        AppConstants.GUEST_MODE = true;
        goToWelcome();
    }
    //忘记密码
    private void onForgetPassword() {
        DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_Forget_Password_ID", null);
        Intent intent = new Intent(this, VeriCodeActivity.class);
        intent.putExtra("isForgetPassword", true);
        intent.putExtra("isNeedReturn", isNeedReturn);
        startActivity(intent);
    }

    // 微信登录的处理*****************************************
    private void onWeChatLogin() {
        DataUtil.getInstance().doStatistic(LoginActivity.this, "Event_Wechat_Login_ID", null);
        AppConstants.WECHAT_SHARE_MODE = false;
        // When offline, the dialog shown in onClick is closed and a toast explains why; no
        // authorization is attempted.
        if (!MessageUtil.isNetworkAvailable(this)) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
            MessageUtil.showToast(this, R.string.errcode_network_unavailable);
        } else {
            WeiXinUtil.getInstance().login(this, new WeChatAuthListener());
        }
    }

    /**
     * A non-static inner class, so it reaches the activity through LoginActivity.this rather than
     * a weak reference.
     */
    private class WeChatAuthListener implements MFinishListener {

        @Override
        public void onFinished(boolean success, NetError error, Object res) {
            // Success needs a non-null payload; res.toString() is parsed into WXUserInfo and sent
            // to the server, with the loading dialog still showing.
            if (success && res != null) {
                PrintUtil.showTextToast(LoginActivity.this, "授权成功");
                WXUserInfo userInfo = JsonFactory.fromJson(res.toString(), WXUserInfo.class);
                doWeChatLogin(userInfo);
            } else {
                PrintUtil.showTextToast(LoginActivity.this, "授权失败");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                }
            }
        }
    }

    /**
     * The reply goes to WeChatLoginCallback, which repeats the onLoginSuccess steps itself rather
     * than calling it.
     */
    private void doWeChatLogin(WXUserInfo userInfo) {
        WebchatLoginRequest request = new WebchatLoginRequest(userInfo);
        NetworkManager.getInstance(this).sendRequest(request, new WeChatLoginCallback(this));
    }

    /**
     * Unlike onLoginSuccess, this path shows a gold toast when the entry carries integral, saves
     * the id and soaId without null checks, and on a null entry shows an error toast without
     * finishing the screen.
     */
    private static class WeChatLoginCallback implements ResponseListener {

        WeakReference<LoginActivity> activityRef;

        public WeChatLoginCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);
        }

        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    UserInfoEntry entry = (UserInfoEntry) response.getResult();
                    if (entry != null) { // 登录成功
                        if (entry.integral != null) {
                            PrintUtil.doShowGoldToast(activity, entry.integral);
                        }

                        // Stored before the follow-up requests start, because uploadDeviceInfo and
                        // uploadCity read the user id back from ShareSaveUtil.
                        ShareSaveUtil.doSaveUserID(activity, entry.Id);

                        // 获取位置
                        new LocationHelper(activity);

                        ConstantUtil.userInfoEntry = entry;
                        KVDao.doSetValue("USERINFOENTITY", entry, "KVDAOID");
                        ShareSaveUtil.doSaveSoaID(activity, entry.soaId);
                        ConstantUtil.soaId = entry.soaId;
                        ShareSaveUtil.doEditBoolean(activity, "LoginStatus", true);

                        BadgeManager.getInstance().clearIfLoggedOut(activity);
                        BadgeManager.getInstance().loadCounts(activity);
                        // 发送一个关于登录状态的通知
                        EventBus.getDefault().post(new BooleanHolder(true));

                        /**	获取用户设置	**/
                        activity.loadUserSettings();

                        //上传设备信息
                        activity.uploadDeviceInfo();

                        //加载个人档案
                        activity.loadUserProfile();

                        //上传城市信息
                        activity.uploadCity();

                    } else { // 获取UserEntry失败了
                        // With a successful reply but no entry, only the error toast appears; the
                        // screen stays open for another attempt.
                        PrintUtil.showErrorToast(activity, error);
                    }
                } else { // 登录失败了
                    PrintUtil.showErrorToast(activity, error);
                }

                // 记得把loadingDialog关闭
                if (activity.loadingDialog.isShowing()) {
                    // Closed in every branch as long as the activity is still alive.
                    activity.loadingDialog.dismissLoading();
                }
            }
        }
    }

    //-----------------------------------------------------

    private void sendPersonalTailorAction() {
        // This and the next two broadcasts are sent together only from onLoginComplete, when the
        // caller asked to return instead of going to the welcome screen.
        Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        sendBroadcast(intent);
    }

    private void sendIndividualAction() {
        Intent intent = new Intent("com.android.intent.action.INDIVIDUAL_ACTION");
        sendBroadcast(intent);
    }

    private void sendMakeupDetailAction() {
        Intent intent = new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION");
        sendBroadcast(intent);
    }

    /**
     * Calling finish() after starting WelcomeActivity removes the login screen from the back
     * stack. Guest entry and onLoginComplete use this path.
     */
    private void goToWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Read from the "isNeedReturn" intent extra, default false. It picks between the welcome
     * screen and broadcast-and-finish in onLoginComplete and is forwarded to VeriCodeActivity.
     */
    private boolean isNeedReturn;

    @Override
    public void onResume() {
        super.onResume();

        // DataUtil's resume and pause hooks are called as a pair from onResume and onPause.
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the send button after the activity is gone;
        // the timer is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Posts the stored login flag on every close, false if never set, so subscribers learn the
        // outcome even when the user leaves without logging in. Unregistering comes after the post
        // and before super.onDestroy().
        boolean loginStatus = ShareSaveUtil.doGetBoolean(LoginActivity.this, "LoginStatus", false);
        EventBus.getDefault().post(new BooleanHolder(loginStatus));
        //解注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends Build.SERIAL as the device token, the push registration id, and the cached location
     * stored under "LOCATION" for the current user id, then hands the reply to GoldCallback.
     */
    private void uploadDeviceInfo() {
        String deviceToken = Build.SERIAL;

        /**获取位置信息**/
        AMapLocation location = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(this));

        // The literal true and 0 are passed to PushTokenUpdateRequest as they stand.
        PushTokenUpdateRequest request =
                new PushTokenUpdateRequest(deviceToken, PushAgent.getInstance(this).getRegistrationId(), true,
                        location, 0);
        NetworkManager.getInstance(this).sendRequest(request, new GoldCallback(this));
    }

    /**
     * Only shows a gold toast for a successful reply with a GoldEntry; failures are silent and do
     * not affect navigation.
     */
    private static class GoldCallback implements ResponseListener {

        WeakReference<LoginActivity> activityRef;

        public GoldCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);
        }

        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    GoldEntry entry = (GoldEntry) response.getResult();
                    if (entry != null) {
                        PrintUtil.doShowGoldToast(activity, entry);
                    }
                }
            }
        }
    }

    // 加载个人档案
    private void loadUserProfile() {
        // Fires the consult-parameter request; LoginConsultParamListener handles the reply.
        ConsultParamRequest request = new ConsultParamRequest();
        NetworkManager.getInstance(this).sendRequest(request, new LoginConsultParamListener(this));
    }

    //【EventBus回调】位置信息
    public void onEventMainThread(LocationHolder event) {
        // Receives location updates on the main thread while registered.
        if (event != null) {
            AMapLocation location = event.location;
            if (location != null) {
                // An error code of 0 marks a usable fix; only then, and only when the city is
                // non-empty, is "City" overwritten for uploadCity to read.
                if (location.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(location.getCity())) {
                        ShareSaveUtil.doEditString(this, "City", location.getCity());
                    }
                }
                // The location is stored whenever it is non-null, even when the error code is not
                // 0, keyed by the current user id.
                KVDao.doSetLocationValue("LOCATION", location, ShareSaveUtil.doGetUserID(this));
            }
        }
    }

    /**
     * Any SmsLoginSuccessEvent event closes this screen.
     */
    public void onEventMainThread(SmsLoginSuccessEvent event) {
        if (event != null) {
            finish();
        }
    }



    // 上传城市
    private void uploadCity() {
        // Falls back to the default city name resource when no "City" was ever saved; the stored
        // user id doubles as the artificer id.
        String city = ShareSaveUtil.doGetString(this, "City", getString(R.string.default_cityname));
        String artificerID = ShareSaveUtil.doGetUserID(this);
        BasicInfoRequest request = new BasicInfoRequest(city, artificerID);
        NetworkManager.getInstance(this).sendRequest(request, new ArtificerInfoCallback(this));

    }

    /**
     * An inner class that also holds a weak reference. Its result only affects the stored basic
     * info, so navigation happens whether or not the request succeeded.
     */
    private class ArtificerInfoCallback implements ResponseListener {
        WeakReference<LoginActivity> activityRef;

        public ArtificerInfoCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);

        }

        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                // Basic info is cached in ConstantUtil and KVDao only for a successful, non-null
                // reply. onLoginComplete is then called on the enclosing instance in every case
                // where the reference is still live.
                if (success) {
                    ArtificerBasicInfo basicInfo = (ArtificerBasicInfo) response.getResult();

                    if (basicInfo != null) {
                        ConstantUtil.basicArtificerInfo = basicInfo;
                        KVDao.doSetValue("artificer_basic_info", basicInfo, "ARTIFICERENTITY");
                    }
                }
                // 以下是登录成功后的逻辑判断

                onLoginComplete();
            }
        }
    }


    /**
     * The last step of every login route that reaches uploadCity: either open the welcome screen,
     * or send the three broadcasts and return to the caller.
     */
    private void onLoginComplete() {
        if (!isNeedReturn) {
            goToWelcome();
        } else {
            sendPersonalTailorAction();
            sendIndividualAction();
            sendMakeupDetailAction();
            finish();
        }
    }

//    ----------------------------------------------------------------
//                              短信登录部分
//    ----------------------------------------------------------------

    private class LoginCountDownTimer extends CountDownTimer {

        /**
         * Both arguments are in milliseconds, the total duration and the tick interval, as
         * CountDownTimer expects.
         */
        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the send-code label, clickability and enabled color once the countdown
            // ends.
            getVeriCodeButton.setText("发送验证码");
            getVeriCodeButton.setClickable(true);
            getVeriCodeButton.setTextColor(verifyCodeOkColor);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds and keeps the button disabled and gray. For
            // example, millisUntilFinished of 59000 gives 59000 / 1000 = 59 and the label
            // "重新发送（59s）".
            getVeriCodeButton.setText("重新发送（" + (millisUntilFinished / 1000) + "s）");
            getVeriCodeButton.setClickable(false);
            getVeriCodeButton.setTextColor(grayColor);
        }
    }

    /**
     * Null until the first successful captcha request. It is cancelled in onDestroy and by
     * PhoneTextWatcher when the number reaches 11 characters.
     */
    private LoginCountDownTimer countDownTimer;
    private int grayColor;
    private int verifyCodeOkColor;

    /**
     * On success the result object is cast to int and passed to startCountDown; on failure the
     * error message is toasted.
     */
    private static class VeriCodeCallback implements ResponseListener {
        WeakReference<LoginActivity> activityRef;

        public VeriCodeCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);
        }
        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    int secondsLeft = (int) response.getResult();
                    activity.startCountDown(secondsLeft);
                } else {
                    PrintUtil.toast(activity, error.getMessage());
                }
            }
        }
    }

    /**
     * Holds the last value handed to startCountDown.
     */
    private int countDownSeconds;

    private void startCountDown(int secondsLeft) {
        countDownSeconds = secondsLeft;

        // The server value is passed unchanged as the total duration in milliseconds, with a tick
        // every 1000 ms. A value of 60000 would give about 60 ticks before onFinish.
        countDownTimer = new LoginCountDownTimer(countDownSeconds, 1000);
        countDownTimer.start();

        veriCodeDialog.show();
    }

    private void requestVeriCode() {
        // Sends the raw phone text with the literal 2 as the second argument; the reply goes to
        // VeriCodeCallback.
        CaptchaRequest request = new CaptchaRequest(phoneEdit.getText().toString(), 2);
        NetworkManager.getInstance(this).sendRequest(request, new VeriCodeCallback(this));
    }

    /**
     * Returns true when there is an input error, the same convention as validateLoginInput, and
     * leaves the relevant error text visible.
     */
    private boolean validatePhoneInput(boolean checkVeriCode) {
        boolean editTextError = false;

        // The emptiness test trims, but the length test below does not: "   " counts as empty,
        // while " 1234567890" is 11 characters, starts with a space and is reported as a wrong
        // number.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setText("手机号不能为空");
            editTextError = true;
        } else {
            phoneErrorText.setVisibility(View.GONE);
            if (String.valueOf(phoneEdit.getText()).length() != 11||!String.valueOf(phoneEdit.getText()).startsWith("1")) {
                phoneErrorText.setVisibility(View.VISIBLE);
                phoneErrorText.setText("手机号错误");
                editTextError = true;
            } else {
                phoneErrorText.setVisibility(View.GONE);
            }
        }

        // 手机号有误时不再检查验证码
        if (!editTextError && checkVeriCode) {
            // Reached only when the phone number passed and checkVeriCode is true; any non-empty
            // code is accepted here.
            if (TextUtils.isEmpty(String.valueOf(veriCodeEdit.getText()))) {
                veriCodeErrorText.setVisibility(View.VISIBLE);
                veriCodeErrorText.setText("请填写验证码");
                editTextError = true;
            } else {
                veriCodeErrorText.setVisibility(View.GONE);
            }
        }

        // Both error texts may be updated in one call, but the code error is never shown alongside
        // a phone error.
        return editTextError;
    }

    private void doSmsLogin() {
        // SMS login sends raw phone and code text; LoginCallback handles the reply. No loading
        // dialog is shown on this path.
        SmsLoginRequest request = new SmsLoginRequest(phoneEdit.getText().toString(),
                veriCodeEdit.getText().toString());
        NetworkManager.getInstance(this).sendRequest(request, new LoginCallback(this));
    }

    private static class LoginCallback implements ResponseListener {
        WeakReference<LoginActivity> activityRef;

        public LoginCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            Boolean success = (Boolean) result;
            loadResult(response, success, error);
        }

        public void loadResult(NetResponse response, Boolean success, NetError error) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (success) {
                    activity.onLoginSuccess((UserInfoEntry) response.getResult());
                } else {
                    // A failed SMS login shows the server message; the form stays as it was for
                    // another try.
                    PrintUtil.toast(activity, error.getMessage());
                }
            }
        }
    }

//    ----------------------------------------------------------------
//                              公共部分
//    ----------------------------------------------------------------

    private static class InputTextWatcher implements TextWatcher {
        /**
         * Weak reference so the watcher does not keep the activity alive; input selects which
         * field and clear button the watcher serves.
         */
        WeakReference<LoginActivity> activityRef;
        int input;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                // The clear button is VISIBLE when its field has text and INVISIBLE when empty, so
                // it keeps its layout space; an index other than 0, 1 or 2 does nothing.
                if(input == 0) {
                    activity.accountClearButton.setVisibility(String.valueOf(activity.accountEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }else if(input == 1){
                    activity.passwordClearButton.setVisibility(String.valueOf(activity.passwordEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }else if(input == 2) {
                    activity.veriCodeClearButton.setVisibility(String.valueOf(activity.veriCodeEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        public InputTextWatcher(LoginActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            input = index;
        }
    }
    private int phoneIndex = 1;


    /**
     * Ties the send-code button to the phone length: exactly 11 characters enables it, and any
     * other length grays it out and makes it unclickable.
     */
    private static class PhoneTextWatcher implements TextWatcher {
        WeakReference<LoginActivity> activityRef;
        int index;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                int color;
                // At 10 or 12 characters, for example, the button goes gray and unclickable but
                // keeps its current label, so a running countdown keeps ticking.
                if (String.valueOf(activity.phoneEdit.getText()).length() != 11) {// 验证码显示颜色
                    color = activity.grayColor;
                    activity.getVeriCodeButton.setClickable(false);
                } else {
                    color = activity.verifyCodeOkColor;
                    activity.getVeriCodeButton.setClickable(true);
                    activity.getVeriCodeButton.setText("发送验证码");
                    // Reaching 11 characters cancels any running countdown and resets the label,
                    // so a freshly typed number can request a code at once.
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                }
                activity.getVeriCodeButton.setTextColor(color);
                activity.phoneClearButton.setVisibility(String.valueOf(activity.phoneEdit.getText()).length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        public PhoneTextWatcher(LoginActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            this.index = index;
        }
    }

    // 获取登录时的信息
    private void loadUserSettings() {
        // Fires the private-order check after login; LoginPrivateOrderListener handles the reply,
        // and this request takes no part in navigation.
        PrivateOrderIsDoneRequest request = new PrivateOrderIsDoneRequest();
        NetworkManager.getInstance(this).sendRequest(request, new LoginPrivateOrderListener(this));
    }
}
