package com.selderia.makeup.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.selderia.makeup.R;

/**
 * Moves the white dot to the selected page. The dots are the children of dotLine in page order;
 * with a single page there are none.
 */
class BusinessPageChangeListener implements ViewPager.OnPageChangeListener {
    final BusinessActivity activity;

    BusinessPageChangeListener(BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int count = activity.dotLine.getChildCount();
        for (int i = 0; i < count; i++) {
            ((ImageView) activity.dotLine.getChildAt(i)).setImageResource(
                    i == position ? R.mipmap.white_round_image : R.mipmap.gray_round_image);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
