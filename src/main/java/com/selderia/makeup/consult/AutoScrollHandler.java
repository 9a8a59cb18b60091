/*
 * Advances the hot-question banner one page per message, wrapping from the last banner back to the
 * first; the current page is read from the pager's page indicator, not from the pager itself.
 */
package com.selderia.makeup.consult;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

class AutoScrollHandler extends Handler {

	final HotQuestionPager pager;

	AutoScrollHandler(HotQuestionPager hotQuestionPager) {
		this.pager = hotQuestionPager;
	}

	@Override
	public void handleMessage(Message msg) {
		int currentItem = pager.pageIndicator.getCurrentPosition();
		if (currentItem == pager.bannerList.size() - 1) {
			pager.bannerPager.setCurrentItem(0);
		} else {
			ViewPager bannerPager = pager.bannerPager;
			bannerPager.setCurrentItem(currentItem + 1);
		}
	}
}
