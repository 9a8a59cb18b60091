package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.view.looperview.LooperSelectListener;

import java.util.Calendar;

class LooperDateListener implements LooperSelectListener {
	final CustomiseDataActivity dataActivity;

	LooperDateListener(CustomiseDataActivity paramCustomiseDataActivity) {
		this.dataActivity = paramCustomiseDataActivity;
	}

	@Override
	public void onItemSelected(int currentIndex) {
		// Rebuild the day list for the selected year and month, clamping the previous selection
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the -1 applied to the selected month.
		calendar.set(Integer.parseInt(this.dataActivity.yearLoop.getSelectedItem()),
				-1 + Integer.parseInt(this.dataActivity.monthLoop.getSelectedItem()), 1);
		// Rolling day 1 back wraps to the month's last day, so a 30-day
		// month gives 30.
		calendar.roll(Calendar.DAY_OF_MONTH, false);
		int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
		int previousDay = this.dataActivity.dayLoop.getSelectedIndex();
		this.dataActivity.dayLoop.setItems(DateTimeUtil.numToList(1, maxDay));
		int newDay = previousDay >= maxDay ? -1 + maxDay : previousDay;
		this.dataActivity.dayLoop.setSelectedIndex(newDay);
	}
}
