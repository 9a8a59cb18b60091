/*
 * Turns a tab selection into a page change: the four tab radios map to pages 0 to 3, and the
 * chosen index is written to the global ConstantUtil.MAINCURRENT and passed to updateTabIcons.
 * Together with MainPageChangeListener this keeps tabs and ViewPager in step both ways. Any other
 * checked id, such as -1 when the group is cleared, is ignored.
 */
package com.selderia.makeup.activity;

import android.widget.RadioGroup;

import com.selderia.makeup.util.ConstantUtil;

class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    MainTabCheckedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == this.activity.tabOneRadio.getId()) {
            this.activity.viewPager.setCurrentItem(0);
            ConstantUtil.MAINCURRENT = 0;
            this.activity.updateTabIcons(0);
        } else if (checkedId == this.activity.tabTwoRadio.getId()) {
            this.activity.viewPager.setCurrentItem(1);
            ConstantUtil.MAINCURRENT = 1;
            this.activity.updateTabIcons(1);
        } else if (checkedId == this.activity.tabThreeRadio.getId()) {
            this.activity.viewPager.setCurrentItem(2);
            ConstantUtil.MAINCURRENT = 2;
            this.activity.updateTabIcons(2);
        } else if (checkedId == this.activity.tabFourRadio.getId()) {
            this.activity.viewPager.setCurrentItem(3);
            ConstantUtil.MAINCURRENT = 3;
            this.activity.updateTabIcons(3);
        }
    }
}
