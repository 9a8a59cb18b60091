/*
 * Keeps the tab bar in step with swipes: when a page is selected, the radio button at the same
 * index in tabRadioGroup is clicked, which in turn fires the group's checked-change handling.
 */
package com.selderia.makeup.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The null and child-count checks skip pages that have no matching tab.
        if (this.activity.tabRadioGroup != null && this.activity.tabRadioGroup.getChildCount() > position) {
            ((RadioButton) this.activity.tabRadioGroup.getChildAt(position)).performClick();
        }
    }
}
