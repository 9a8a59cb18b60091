package com.selderia.makeup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.EmptyToMainActivity;

import java.util.List;

/**
 * Pager over views that are built in advance. Only the last page gets its start button wired.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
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
		// Only the last page gets the goto_start listener. The lookup searches the whole pager, so
		// that button must already be inside it or the cast result is null and this throws.
		if (arg1 == views.size() - 1) {
			Button mStartWeiboImageButton = (Button) arg0.findViewById(R.id.goto_start);
			mStartWeiboImageButton.setOnClickListener(new GotoStartClickListener(this));
		}
		return views.get(arg1);
	}
	final void jumpToMain() {
		navigateTo(EmptyToMainActivity.class);
	}

	/**
	 * Finishing the current activity keeps Back on the destination from returning here.
	 */
	private void navigateTo(Class destPage) {
		Intent intent = new Intent(activity, destPage);
		activity.startActivity(intent);
		activity.finish();
	}
	/**
	 * Stores isFirstIn=false in first_makeup. commit writes synchronously on the calling thread.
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
		// Pages are matched by identity because instantiateItem returns the view itself.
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
