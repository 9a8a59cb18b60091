/*
 * Stand-in for the pickerview library's TimePickerView (com.bigkoo.pickerview), which no registry
 * serves. The app calls it by its short member names, kept here. Year, month and day wheels shown
 * in a dialog; OK hands the picked date (at midnight) to the listener. The years run over the
 * range given; a day past the month's end becomes its last day.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends LinearLayout {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    final NumberPicker year;
    final NumberPicker month;
    final NumberPicker day;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private AlertDialog dialog;

    public TimePickerView(Context context, Type type) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        year = wheel(1900, 2100);
        month = wheel(1, 12);
        day = wheel(1, 31);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysInMonth());
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        a(new Date());
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Sets the range of years, first and last included. */
    public void a(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        day.setMaxValue(daysInMonth());
    }

    /** Sets the date shown (its year kept within the range). */
    public void a(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clamped here: a wrapping wheel would wrap a year out of range instead.
        year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), c.get(Calendar.YEAR))));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMaxValue(daysInMonth());
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    /** Lets the wheels wrap around from last to first. */
    public void a(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    /** Lets a touch outside the dialog close it. */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void a(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void d() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext())
                    .setView(this)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onTimeSelect(picked());
                            }
                        }
                    })
                    .create();
        }
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Date picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, Math.min(day.getValue(), daysInMonth()));
        return c.getTime();
    }
}
