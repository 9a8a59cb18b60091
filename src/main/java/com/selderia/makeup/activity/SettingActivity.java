/*
 * Shows the settings screen and applies each choice either locally or through a network request.
 * onCreate calls initViews, which reads the stored user entry and the "isStatic" and "LoginStatus"
 * preferences to set each switch and to show or hide the login-only rows. onClick sends every tap
 * to one branch: the recognition mode is written straight to preferences, the footprint and
 * makeup-bag switches become a PrivacySetRequest, cache clearing runs on a worker thread and ends
 * in ClearCacheHandler, and logout completes in LogoutCallback. The callbacks reach this activity
 * only through weak references, so they do nothing once it is gone.
 */
package com.selderia.makeup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.AppConstants;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.LogoutEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PrivacySetRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

/**
 * Description: 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private TextView cacheSizeText;
	ImageView footprintSwitch;
	boolean footprintShow;
	ImageView cosmeticPackSwitch;
	boolean cosmeticPackShow;
	private Dialog regionDialog;
	private View regionDialogView;
	private Button staticRegionButton;
	private Button dynamicRegionButton;
	private Button logoutButton;
	private UserInfoEntry userInfo;

	private ImageView regionSwitch;
	private boolean isStatic;
	private TextView regionText;
	private long cacheSize;

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper
	 * and handleMessage can touch views.
	 */
	ClearCacheHandler handler = new ClearCacheHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		PushAgent.getInstance(this).onAppStart();
		initViews();
	}

	/**
	 * 功能描述：绑定控件
	 */
	private void initViews() {
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		// With no stored value the mode counts as static (true).
		isStatic = ShareSaveUtil.doGetBoolean(SettingActivity.this, "isStatic", true);
		findViewById(R.id.rl_clear_cache).setOnClickListener(this); // 清除缓存
		findViewById(R.id.rl_about_us).setOnClickListener(this); // 关于我们
		findViewById(R.id.rl_introduce).setOnClickListener(this); // 使用介绍
		regionSwitch = (ImageView) findViewById(R.id.iv_regions); // 动态识别开关
		footprintSwitch = (ImageView) findViewById(R.id.set_iv_beatyfoot); // 足迹展示开关
		cosmeticPackSwitch = (ImageView) findViewById(R.id.set_iv_seebag); // 美妆袋展示开关
		backImage = (ImageView) findViewById(R.id.back_img_cancel); // 返回按钮
		titleText = (TextView) findViewById(R.id.common_title); // 标题
		titleText.setText("设置"); 
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.cache_size);
		cacheSize = FileUtils.getPicCache(this);
		// The size label is only filled when the cache holds something, so an empty cache leaves
		// the layout's default text.
		if(cacheSize > 0){
			cacheSizeText.setText("(" + Formatter.formatFileSize(this,cacheSize) + ")");
		}

		regionDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_region,null);
		regionDialog = DialogUtil.doCreateDialog(this, regionDialogView,Gravity.CENTER, 160, 0);
		staticRegionButton = (Button)regionDialogView.findViewById(R.id.btn_static_region);
		dynamicRegionButton = (Button)regionDialogView.findViewById(R.id.btn_dynamic_region);
		staticRegionButton.setOnClickListener(this);
		dynamicRegionButton.setOnClickListener(this);
		regionSwitch.setOnClickListener(this);
        footprintSwitch.setOnClickListener(this);
		cosmeticPackSwitch.setOnClickListener(this);
		regionText = (TextView) findViewById(R.id.select_static_dynamic);
		// The drawable mapping used throughout is isStatic true → icon_switch_off_new and false →
		// icon_switch_no_new; the same mapping applies to the two privacy switches below.
		regionSwitch.setBackground(isStatic ? getResources().getDrawable(R.mipmap.icon_switch_off_new) : getResources().getDrawable(R.mipmap.icon_switch_no_new));
		// With no stored user both privacy flags stay false and both switches keep the layout's
		// background.
		if(userInfo != null){
			footprintShow = userInfo.footprintShow;
			cosmeticPackShow = userInfo.cosmeticPackShow;
			footprintSwitch.setBackground(userInfo.footprintShow ? getResources().getDrawable(R.mipmap.icon_switch_off_new): getResources().getDrawable(R.mipmap.icon_switch_no_new));
			cosmeticPackSwitch.setBackground(userInfo.cosmeticPackShow ? getResources().getDrawable(R.mipmap.icon_switch_off_new): getResources().getDrawable(R.mipmap.icon_switch_no_new));
		}
		logoutButton = (Button) findViewById(R.id.btn_logout_click);
		logoutButton.setOnClickListener(this);
		// Not logged in (or no stored flag) hides the logout button, the login_control_one block
		// and the clear-cache row; being logged in shows all three.
		if(!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)){
			logoutButton.setVisibility(View.GONE);
		}else{
			logoutButton.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.login_control_one).setVisibility(ShareSaveUtil.doGetBoolean(this, "LoginStatus", false) ? View.VISIBLE:View.GONE);
		findViewById(R.id.rl_clear_cache).setVisibility(!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// 关闭
			case R.id.back_img_cancel:
				finish();
				break;
			// 动态识别开关
			case R.id.iv_regions:
				DataUtil.getInstance().doStatistic(this, "Event_Setting_Switch_Dynamic_Identity_ID", null);
				// The negated value is stored first, but the field keeps its old value until
				// updateRegionText re-reads it. That is why the next line picks the drawable from
				// the old value turned around: true → store false → icon_switch_no_new, matching
				// the mapping for false.
				ShareSaveUtil.doEditBoolean(this, "isStatic", !isStatic);
				regionSwitch.setBackground(isStatic ? getResources().getDrawable(R.mipmap.icon_switch_no_new) : getResources().getDrawable(R.mipmap.icon_switch_off_new));
				updateRegionText();
				break;
			// 足迹展示
			case R.id.set_iv_beatyfoot:
				// Type 0 is the footprint setting and the request carries the opposite of the
				// current flag; the flag itself is not changed here.
				sendSwitchRequest(0,!footprintShow);
				break;
			// 美妆袋展示
			case R.id.set_iv_seebag:
				sendSwitchRequest(1, !cosmeticPackShow);
				break;
			// 清除缓存
			case R.id.rl_clear_cache:
				// After a clear, ClearCacheHandler sets cacheSize to 0, so a second tap shows the
				// "nothing to clear" toast instead of starting another thread.
				if(cacheSize > 0){
					clearCache();
				}else{
					PrintUtil.showTextToast(this, "没有可清理的缓存了!");
				}
				
				
				break;
			// 关于我们
			case R.id.rl_about_us:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			// 使用导览
			case R.id.rl_introduce:
				Intent intent = new Intent(this, WelcomeVideoActivity.class);
				intent.putExtra(ConstantUtil.isCloseShow,true);
				startActivity(intent);
				break;
			// 注销
			case R.id.btn_logout_click:
				showLogoutDialog();
				break;
			// 动态识别
			case R.id.btn_dynamic_region:
				regionDialog.dismiss();
				// Both region buttons close the dialog, store the chosen mode and let
				// updateRegionText refresh the label and button colours.
				ShareSaveUtil.doEditBoolean(this, "isStatic", false);
				updateRegionText();
				break;
			// 静态识别
			case R.id.btn_static_region:
				regionDialog.dismiss();
				ShareSaveUtil.doEditBoolean(this, "isStatic", true);
				updateRegionText();
				break;

		}
	}

	/**
	 * 更新静态识别，动态识别文本
	 */
	private void updateRegionText() {
		// Reloads the field from preferences, so it stays the single source for the mode shown.
		// The chosen button gets main_tab_choosed and the other gets black.
		isStatic = ShareSaveUtil.doGetBoolean(this,"isStatic",true);
		if (isStatic) {
			regionText.setText("静态识别");
			staticRegionButton.setTextColor(getResources().getColor(R.color.main_tab_choosed));
			dynamicRegionButton.setTextColor(getResources().getColor(R.color.black));
		} else {
			regionText.setText("动态识别");
			staticRegionButton.setTextColor(getResources().getColor(R.color.black));
			dynamicRegionButton.setTextColor(getResources().getColor(R.color.main_tab_choosed));
		}
	}
	/**清除缓存的处理**/
	private void clearCache(){
		ClearCacheRunnable clearCacheRunnable = new ClearCacheRunnable(this);
		// Clearing runs off the main thread so deleting files does not block the UI.
		new Thread(clearCacheRunnable).start();
	}
	/**判空清除缓存**/
	public static class ClearCacheHandler extends Handler{
		/**
		 * A weak reference keeps a pending message from holding a finished activity in memory. If
		 * the activity has already been collected, the message is ignored.
		 */
		private WeakReference<SettingActivity> activityRef;
		
		public ClearCacheHandler(SettingActivity activity){
			activityRef = new WeakReference<SettingActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SettingActivity activity = activityRef.get();
			if(activity != null){
				// Zeroing cacheSize makes later taps on the clear-cache row take the toast branch,
				// and hiding the label removes the stale size.
				activity.cacheSize = 0;
				activity.cacheSizeText.setVisibility(View.INVISIBLE);
				PrintUtil.showTextToast(activity, "清理完毕!");
			}
			
		}
		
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
	
	/**弹出注销对话框**/
	private void showLogoutDialog(){
		MyAlert.showAlert(this, getString(R.string.exit_login_title),
				getResources().getStringArray(R.array.exit_item), null,
				new SettingAlertListener(this));
	}

	/**注销**/
	private void logout() {
		// Clears global flags, stored IDs, the cached user entry, WebView cookies and badges, then
		// posts LogoutEvent and opens WelcomeActivity. Finishing last keeps this screen off the
		// back stack.
		AppConstants.GUEST_MODE = false;
		ConstantUtil.isDoCustomise = false;
		ShareSaveUtil.doEditBoolean(this,
				"LoginStatus", false);// 将登录标志置为false
		ShareSaveUtil.doSaveUserID(this, "");// 清除用户信息
		ShareSaveUtil.doSaveSoaID(this, "");
		ShareSaveUtil.doSaveCasualMemberId(this, "");
		KVDao.doSetValue("USERINFOENTITY", null, "KVDAOID");
		// CookieSyncManager.getInstance throws unless createInstance has run first, so this call
		// must come before the sync below.
		CookieSyncManager.createInstance(this);  
		CookieManager cookieManager = CookieManager.getInstance();  
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();   
		BadgeManager.getInstance().clear(this);
		com.selderia.makeup.badge2.BadgeManager.getInstance().clear(this);
		de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
		startActivity(new Intent(this,WelcomeActivity.class));
		finish();
	}
	
	private static class LogoutCallback implements ResponseListener<Boolean>{		
		WeakReference<SettingActivity> activityRef;
		
		public LogoutCallback(SettingActivity activity){
			activityRef = new WeakReference<SettingActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Boolean data, NetError error) {
			SettingActivity activity = activityRef.get();
			if(activity != null){
				// A true result shows the gold reward from the response. logout runs whether or
				// not data is true, so the user is logged out even when the request reports
				// failure.
				if(data){
					GoldEntry goldEntry = (GoldEntry)response.getResult();
					if(goldEntry != null){
						PrintUtil.doShowGoldToast(activity, goldEntry);
					}
				}
				activity.logout();
			}
		}
	}
	
	/**
	 * Sends the device serial, the push registration ID and the stored location for the current
	 * user. Logout only happens in LogoutCallback after this request answers.
	 */
	final void uploadDeviceInfo() {
		String serialNo = Build.SERIAL;
		String userId = ShareSaveUtil.doGetUserID(this);
		String pushToken = PushAgent.getInstance(this).getRegistrationId();
		AMapLocation location = KVDao.doGetLocationEntity(
				"LOCATION", userId);
		PushTokenUpdateRequest request = new PushTokenUpdateRequest(serialNo,
				pushToken, true, location, 2);
		NetworkManager networkManager = NetworkManager.getInstance(this);
		LogoutCallback call = new LogoutCallback(this);
		networkManager.sendRequest(request,call);
	}
	
	/**
	 * 设置隐私设置
	 * @param type
	 * @param isShowNew
	 */
	private void sendSwitchRequest(int type, boolean isShowNew){
		// The type chosen in onClick is 0 for the footprint switch and 1 for the makeup-bag
		// switch. The callback receives the request, type and new value so it can act on the
		// outcome.
		PrivacySetRequest request = new PrivacySetRequest(type,isShowNew);
		NetworkManager networkManager = NetworkManager.getInstance(this);
		SettingSwitchResponseCallback settingSwitchResponseCallback = new SettingSwitchResponseCallback(this,request, type, isShowNew);
		networkManager.sendRequest(request,settingSwitchResponseCallback);
	}
}
