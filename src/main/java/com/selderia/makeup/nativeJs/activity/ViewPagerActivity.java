/*
 * Full-screen original-image viewer with a "current/total" page counter. initViews picks the list
 * source from "scanType" (default 1): 0 takes the shared ConstantUtil.base64Url list, and anything
 * else takes the intent's "nativeShow" list. PhotoPagerAdapter reads urls and scanType from this
 * activity, so both are set before the adapter is created. onPageSelected keeps the counter in
 * step as the user swipes.
 */
package com.selderia.makeup.nativeJs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.ConstantUtil;

import java.util.List;

/**
 * 查看原图
 * scanType  --> 0:base64（ConstantUtil.base64Url）  1:url（intent 中的 "nativeShow"）
 */
public class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView pageText;
	List<String> urls;
	private int startPosition;
	int scanType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_gallery);
		initViews();
	}

	private void initViews() {
		pageText = (TextView) findViewById(R.id.native_gallery_page);
		startPosition = getIntent().getIntExtra("scanPosition", 0);
		scanType = getIntent().getIntExtra("scanType", 1);
		if (scanType == 0) {
			// base64地址
			urls = ConstantUtil.base64Url;
		} else {
			// 网络URL地址
			urls = getIntent().getStringArrayListExtra("nativeShow");
		}

		if (urls != null && urls.size() > 0) {
			// The counter is 1-based: startPosition 0 with 5 images reads "1/5". A null or empty
			// list leaves the layout's text unchanged.
			pageText.setText((startPosition + 1) + "/" + urls.size());
		}
		viewPager = (ViewPager) findViewById(R.id.native_gallery_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new PhotoPagerAdapter(this));
		viewPager.setCurrentItem(startPosition);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		if (urls != null && urls.size() > 0) {
			// Page index 2 in a list of 5 shows "3/5".
			pageText.setText((arg0 + 1) + "/" + urls.size());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
