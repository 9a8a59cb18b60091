/*
 * Robolectric tests for TimePickerView: each test builds a year-month-day picker on a fresh
 * activity, shows it at a given date with a listener that records each date it hands out, presses
 * the dialog's positive button and checks the recorded text.
 */
package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {

    /**
     * Locale.US keeps the digits plain, so the recorded text compares exactly with the expected
     * strings.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * JUnit makes a new instance of the class for each test, so the list starts empty every time.
     */
    private final List<String> picked = new ArrayList<String>();

    private TimePickerView showPicker(String shown) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        picker.a(1970, 2020);
        picker.a(format.parse(shown));
        picker.a(true);
        picker.a(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                picked.add(format.format(date));
            }
        });
        picker.d();
        return picker;
    }

    private void pressOk() {
        // The picker's dialog is the latest AlertDialog Robolectric saw shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything the click posted run before the caller checks
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okHandsTheShownDateAtMidnightToTheListener() throws Exception {
        showPicker("1990-07-15 13:45:00");
        pressOk();
        // The time of day is dropped: 13:45 comes back as midnight of the same day.
        assertEquals("[1990-07-15 00:00:00]", picked.toString());
    }

    @Test
    public void yearOutsideTheRangeAndDayPastTheMonthEndAreKeptInBounds() throws Exception {
        TimePickerView picker = showPicker("2024-01-31 00:00:00");
        // The shown year 2024 comes back as 2020 on the year wheel.
        assertEquals(2020, picker.year.getValue());
        // Turning the month to February leaves day 31 on its wheel; the date takes Feb 29.
        picker.month.setValue(2);
        pressOk();
        // 2020 is a leap year, so the end of February is the 29th.
        assertEquals("[2020-02-29 00:00:00]", picked.toString());
    }
}
