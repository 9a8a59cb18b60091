package com.selderia.makeup.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab radios in step with swiped pages. A null group, or a page index with no
        // matching child, is ignored.
        if (this.activity.tabRadioGroup != null && this.activity.tabRadioGroup.getChildCount() > i) {
            ((RadioButton) this.activity.tabRadioGroup.getChildAt(i)).performClick();
        }
    }
}
