/*
 * Feeds a ViewPager from a list of views and uses each view itself as its page key:
 * instantiateItem adds the view to the pager and returns it, destroyItem removes it, and
 * isViewFromObject compares by identity. The first constructor needs an Activity for leaving the
 * guide, and the second needs a Context for building banner images. No pager state is saved or
 * restored.
 */
package com.selderia.makeup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.EmptyToMainActivity;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over views that are built in advance. Only the last page gets its start button wired.
 * Built with a statistic event instead, it pages banners set through setData.
 */
public class ViewPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
	private List<View> views;
	private Activity activity;
	Context context;
	// 轮播图点击的统计事件
	String eventId;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	public ViewPagerAdapter(Context context, String eventId) {
		this.context = context;
		this.eventId = eventId;
		this.views = new ArrayList<View>();
	}

	/**
	 * One image page per banner; a tap opens the banner as a push.
	 */
	public void setData(List<MainBannerEntity> banners) {
		// A fresh list replaces the old one, so each call shows exactly the given banners;
		// notifyDataSetChanged then makes the pager read the count again.
		views = new ArrayList<View>();
		for (MainBannerEntity banner : banners) {
			ImageView imageView = new ImageView(context);
			// The grey background shows while an image loads, and stays when a banner has no
			// image.
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new BannerPushClickListener(this, banner));
			if (banner.image != null) {
				ImageLoader.getInstance().displayImage(banner.image.image, imageView);
			}
			views.add(imageView);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getIconResId(int index) {
		// Every index gets the same indicator icon.
		return R.drawable.ic_login_indicator;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1), 0);
		if (eventId == null && arg1 == views.size() - 1) {
			// The button is looked up in the whole pager, where it can be found because the last
			// page's view has just been added.
			Button startButton = (Button) arg0.findViewById(R.id.goto_start);
			startButton.setOnClickListener(new GotoStartClickListener(this));
		}
		return views.get(arg1);
	}
	final void jumpToMain() {
		navigateTo(EmptyToMainActivity.class);
	}

	private void navigateTo(Class destPage) {
		Intent intent = new Intent(activity, destPage);
		activity.startActivity(intent);
		// Finishing the current activity keeps it from staying under the destination on the back
		// stack.
		activity.finish();
	}
	/**
	 * Clears the isFirstIn flag in the private first_makeup preferences; commit writes it
	 * synchronously.
	 */
	final void markFirstLaunchDone() {
		SharedPreferences prefs = activity.getSharedPreferences("first_makeup",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEdit = prefs.edit();
		prefsEdit.putBoolean("isFirstIn", false);
		prefsEdit.commit();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
