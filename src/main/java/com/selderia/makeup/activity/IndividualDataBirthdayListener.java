/*
 * When a date is picked in the time picker, formats it with DateTimeUtil.dateToString and writes
 * it into SetIndividualDataActivity's birthday text.
 */
package com.selderia.makeup.activity;

import com.bigkoo.pickerview.TimePickerView;
import com.selderia.makeup.util.DateTimeUtil;

import java.util.Date;

/**
 * Writes the picked date into the birthday text.
 */
class IndividualDataBirthdayListener implements TimePickerView.OnTimeSelectListener {

    final SetIndividualDataActivity activity;

    IndividualDataBirthdayListener(SetIndividualDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date data) {
        // Only the displayed text changes here.
        activity.birthdayText.setText(DateTimeUtil.dateToString(data));
    }
}
