package com.selderia.makeup.activity.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Turns the banner to its next page; the last page wraps to the first.
 */
class SlideHandler extends Handler {
	final WeakReference<SearchForMakeupActivity> activityRef;

	SlideHandler(SearchForMakeupActivity activity) {
		activityRef = new WeakReference<SearchForMakeupActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SearchForMakeupActivity activity = activityRef.get();
		if (activity == null || activity.bannerList.size() == 0) {
			return;
		}
		int current = activity.pager.getCurrentItem();
		activity.pager.setCurrentItem(current >= activity.bannerList.size() - 1 ? 0 : current + 1);
	}
}
