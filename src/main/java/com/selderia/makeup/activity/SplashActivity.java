/*
 * Start-up screen that waits two seconds, then opens the guide on the first launch of the current
 * version, and otherwise an ad screen or the welcome screen. A background thread reads the
 * per-version first-launch flag and posts a delayed message to SplashHandler, which picks the
 * target on the main thread. In parallel, if a login flag is stored, the user's info is fetched
 * again and saved to preferences, ConstantUtil and KVDao.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.UserInfoRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.SplashAdUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
	// define data
	private boolean isFirstLaunch=false;
	private String versionName;
	/**
	 * Created with the activity, so its messages are handled on the main thread.
	 */
	SplashHandler handler = new SplashHandler(this);

	private DelayedInitTask initRunnable;

	/**
	 * Set in onCreate and used by loadAd to get the SplashAdUtils instance.
	 */
	private static Context appContext;
	/**
	 * 广告的加载
	 */
	private void loadAd(){
		final SplashAdUtils splashAdUtils = SplashAdUtils.getInstance(appContext);
		// An empty ad image URL skips loading and opens AdvertisingActivity directly; otherwise
		// the image is fetched and SplashImageLoadingListener takes over.
		String curAdUrl = splashAdUtils.getCurAdData().getImageUrl();//获得当前广告图片的网址
		//判断广告地址是否取到
		if (!TextUtils.isEmpty(curAdUrl)) {
			//判断广告地址不为空，开始加载
			//用ImageLoader加载显示广告
			ImageLoader.getInstance().loadImage(curAdUrl, new SplashImageLoadingListener(this));
		}else {
			/**
			 * 不需要加载
			 */
			navigateTo(AdvertisingActivity.class,"");
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		PushAgent.getInstance(this).onAppStart();
		StatConfig.setDebugEnable(true);
		StatService.trackCustomEvent(this, "onCreate", "");
		appContext = this;

		DataUtil.getInstance().doStatistic(this, "Event_Home_Ad_Pageview_ID", null);
		versionName = DeviceUtil.doGetVersionName(this);
		// 用于延时初始化
		initRunnable = new DelayedInitTask(this);
		// The first-launch check runs off the main thread, and its result comes back through the
		// handler.
		new Thread(initRunnable).start();
		// Runs alongside the splash delay; navigation does not wait for this reply.
		if (ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
			requestUserInfo();
		}
	}

	static class DelayedInitTask implements Runnable {
		private WeakReference<SplashActivity> activityRef;

		public DelayedInitTask(SplashActivity activity) {
			this.activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void run() {
			SplashActivity activity = activityRef.get();
			if (activity != null) {
				Message msg = new Message();
				// The key joins the version name with ConstantUtil.isFirstIn and defaults to true,
				// so a version with no stored value counts as a first launch.
				activity.isFirstLaunch = ShareSaveUtil.doGetBoolean(activity, activity.versionName+ConstantUtil.isFirstIn, true);
				if (!activity.isFirstLaunch) {
					msg.what =1;
				} else {
					msg.what = 2;
				}
				// what 1 means the version was seen before and 2 means first launch; both are
				// handled after 2000 ms.
				activity.handler.sendMessageDelayed(msg, 2000);
			}
		}
	};

	private class SplashHandler extends Handler {

		private WeakReference<SplashActivity> activityRef;

		public SplashHandler(SplashActivity activity) {
			this.activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashActivity activity = activityRef.get();
			if (activity != null) {
				// Case 1 shows an ad if one is configured and otherwise goes to WelcomeActivity;
				// case 2 goes to GuideActivity.
				switch (msg.what) {
					case 1:
						SplashAdUtils splashAdUtils = SplashAdUtils.getInstance(activity);
						if(splashAdUtils.hasAdvert()){
							loadAd();
						}else{
							activity.navigateTo(WelcomeActivity.class, "");
						}
						break;
					case 2:
						SplashAdUtils.getInstance(activity);
						activity.navigateTo(GuideActivity.class, "");
						break;
					default:
						break;
				}
			}
		}
	}
	final void navigateTo(Class activity, String flag){
		Intent intent = new Intent(this, activity);
		// Only the literal "flag" adds a boolean extra named "flag"; the calls in this class pass
		// "" and add none.
		if(flag.equals("flag")){
			intent.putExtra(flag, true);
		}
		this.startActivity(intent);
		// Finishing the splash keeps it out of the back stack.
		this.finish();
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
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.activity_null);
		// Removing pending messages stops a delayed route from starting another screen after this
		// one is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false here without reaching the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void requestUserInfo() {
		String userid = ShareSaveUtil.doGetUserID(this);
		UserInfoRequest userInfoRequest = new UserInfoRequest(userid);
		NetworkManager.getInstance(this).sendRequest(userInfoRequest, new UserInfoCallback(this));
	}

	private static class UserInfoCallback implements ResponseListener {

		WeakReference<SplashActivity> activityRef;

		public UserInfoCallback(SplashActivity activity) {
			this.activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object ok, NetError error) {
			handleResponse(response, (Boolean) ok, error);
		}

		public void handleResponse(NetResponse response, Boolean ok, NetError error) {
			SplashActivity activity = this.activityRef.get();
			if (activity != null) {
				if (ok) {
					UserInfoEntry user = new UserInfoEntry();
					UserInfoNew userInfoNew = (UserInfoNew) response.getResult();
					// A null result toasts the error and returns before any state is touched.
					if (userInfoNew != null) {
						user = userInfoNew.user;
					} else {
						PrintUtil.showErrorToast(activity, error);
						return;
					}

					if (null != user.Id) {
						ShareSaveUtil.doSaveUserID(activity, user.Id);
					}

					if (null != user.soaId) {
						ShareSaveUtil.doSaveSoaID(activity, user.soaId);
					}
					ConstantUtil.userInfoEntry = user;
					KVDao.doSetValue("USERINFOENTITY", user, "KVDAOID");
					// Rewrites the login flag that triggered this request.
					ShareSaveUtil.doEditBoolean(activity, "LoginStatus", true);
				}
			}
		}
	}
}
