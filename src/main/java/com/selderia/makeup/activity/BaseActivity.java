/*
 * Common base for the app's activities. It registers each instance with the application-wide
 * EventBus in onCreate and unregisters it in onDestroy. It reports resume and pause to
 * MobclickAgent and then calls the afterResume and afterPause hooks. It also keeps one lazily
 * built, non-cancelable loading dialog per activity.
 */
package com.selderia.makeup.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;
import com.selderia.makeup.event.AppEvent;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 基础类 Activity 所有的Activity都应该集成自 BaseActivity
 */

public abstract class BaseActivity extends FragmentActivity {

	protected LoadingDialog loadingDialog;
	protected Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the Application to be an AppContext, since getMakeupApp casts to it.
		getEventBus().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Subclass hooks run after the analytics call, so they need not call super.
		afterResume();
	}
	
	protected void afterResume() {
		
	}
	
	
	protected void afterPause() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		afterPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getEventBus().unregister(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	public void showLoading() {
		// The dialog is built on first use and reused; cancel and outside touch are both off, so
		// only hideLoading closes it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	public AppContext getMakeupApp() {
		return ((AppContext) getApplication());
	}

	public EventBus getEventBus() {
		return getMakeupApp().getEventBus();
	}
	
	/**
	 * Default main-thread handler that the EventBus delivers AppEvent to; it does nothing until a
	 * subclass overrides it.
	 */
	public void onEventMainThread(AppEvent event) {
		
	}

}
