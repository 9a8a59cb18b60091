/*
 * Shows a four-page intro pager with an icon indicator, and records that the intro has been seen
 * for the current app version. onCreate reads the version name before initView builds the pager,
 * because saveFirstInFlag keys the stored flag by that name. GuideAdapter inflates one layout per
 * position and puts a GuideSkipClickListener on the button of the fourth page. onClick handles
 * that button's id: it saves the flag first, then starts WelcomeActivity and finishes this screen.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.umeng.message.PushAgent;

/**
 * 引导页面
 * 
 * 
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private ViewPager viewPager;
	private GuideAdapter adapter;
	LayoutInflater inflater;
	private IconPageIndicator indicator;
	/**
	 * The prefix of the first-run flag key; it is set in onCreate before any click can save the
	 * flag.
	 */
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(this).onAppStart();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		versionName = DeviceUtil.doGetVersionName(this);
		initView();

	}

	/**
	 * 初始化控件
	 * **/
	private void initView() {
		inflater = LayoutInflater.from(this);
		adapter = new GuideAdapter();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		indicator = (IconPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	// 引导界面适配器
	class GuideAdapter extends PagerAdapter implements IndicatorIconProvider {
		final GuideActivity guideActivity = GuideActivity.this;

		@Override
		public int getCount() {
			// The fixed page count matches the branches in instantiateItem, which cover positions
			// 0 to 3.
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is identified by its own View, because instantiateItem returns the view it
			// inflated.
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// The final else branch serves position 3, the last page, and it is the only one that
			// wires a click listener.
			if (position == 0) {
				view = inflater.inflate(R.layout.new_guid1, null);
			} else if (1 == position) {
				view = inflater.inflate(R.layout.new_guid2, null);
			} else if (2 == position) {
				view = inflater.inflate(R.layout.new_guid3, null);
			} else {
				view = inflater.inflate(R.layout.new_guid4, null);
				view.findViewById(R.id.start_main_activity)
						.setOnClickListener(new GuideSkipClickListener(this));
			}
			// The pager needs each page added to the container here and removed again in
			// destroyItem, or pages would pile up or go missing.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator icon.
			return R.drawable.ic_slider_indicator;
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

	/**
	 * 系统清理机制清理过后记得释放对应内存 System.gc();
	 */
	@Override
	protected void onDestroy() {
		// 做防止内存溢出
		viewPager.setAdapter(null);
		// Detaching the adapter and swapping in an empty layout drop the references to the pages
		// before super.onDestroy runs.
		setContentView(R.layout.activity_null);
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_main_activity:
			// The flag is written before navigating away, so it is stored even though
			// startMainActivity finishes this activity.
			saveFirstInFlag();
			startMainActivity();
			break;

		default:
			break;
		}
	}

	final void startMainActivity() {
		Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
		startActivity(intent);
		// finish takes the guide off the back stack, so pressing Back on the welcome screen does
		// not return here.
		this.finish();
	}

	final void saveFirstInFlag() {
		// The key is the version name joined with ConstantUtil.isFirstIn, so each version name has
		// its own key and a flag stored under one version does not apply to another.
		ShareSaveUtil.doEditBoolean(this, versionName + ConstantUtil.isFirstIn,
				false);
	}

}
