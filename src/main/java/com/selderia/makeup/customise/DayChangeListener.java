/*
 * On selection, rebuilds dayLoop to list the days of the month chosen in yearLoop and monthLoop,
 * keeping the selected day unless the new month is shorter.
 */
package com.selderia.makeup.customise;

import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.view.looperview.LooperSelectListener;

import java.util.Calendar;

class DayChangeListener implements LooperSelectListener {

	final CustomiseActivity activity;

	DayChangeListener(final CustomiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final int index) {

		// 根据当前所选的年月获取当月的天数
		final Calendar c = Calendar.getInstance();

		// Calendar months are zero-based, hence the -1.
		c.set(Integer.parseInt(this.activity.yearLoop.getSelectedItem()), Integer.parseInt(this.activity.monthLoop.getSelectedItem()) - 1, 1);
		// Rolling day 1 back wraps within the month to its last day without changing the month;
		// for example, February 2024 gives 29.
		c.roll(Calendar.DAY_OF_MONTH, false);

		final int maxDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		// Zero-based position. A position at or above maxDayOfMonth becomes maxDayOfMonth - 1, the
		// last day's index.
		int currentDay = this.activity.dayLoop.getSelectedIndex();
		if (currentDay >= maxDayOfMonth) {
			currentDay = maxDayOfMonth - 1;
		}
		this.activity.dayLoop.setItems(DateTimeUtil.numToList(1, maxDayOfMonth));
		this.activity.dayLoop.setSelectedIndex(currentDay);
	}
}
