/*
 * Rebuilds the day picker when a selection changes, so its items run from 1 to the number of days
 * in the selected year and month and the chosen day stays within them.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.view.looperview.LooperSelectListener;

import java.util.Calendar;

class IndividualDataDayLooperListener implements LooperSelectListener {
    final IndividualDataActivity activity;

    IndividualDataDayLooperListener(IndividualDataActivity individualDataActivity) {
        this.activity = individualDataActivity;
    }

    @Override
    public void onItemSelected(int i) {
        Calendar instance = Calendar.getInstance();
        // Calendar months start at 0, so the picker's month value is reduced by one; the day is
        // fixed at 1 before the roll below.
        instance.set(Integer.parseInt(this.activity.loopYear.getSelectedItem()), Integer.parseInt(this.activity.loopMonth.getSelectedItem()) - 1, 1);
        // Rolling day 1 back wraps to the last day of the same month. For example, February 2023
        // gives 28, so days run from 1 to 28.
        instance.roll(Calendar.DAY_OF_MONTH, false);
        i = instance.get(Calendar.DAY_OF_MONTH);
        int selectedDay = this.activity.loopDay.getSelectedIndex();
        this.activity.loopDay.setItems(DateTimeUtil.numToList(1, i));
        // Clamps the old index to the new last index; for example index 30, the 31st, in a 28-day
        // month becomes 27, the 28th.
        if (selectedDay >= i) {
            selectedDay = i - 1;
        }
        this.activity.loopDay.setSelectedIndex(selectedDay);
    }
}
