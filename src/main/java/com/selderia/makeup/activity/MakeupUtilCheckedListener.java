/*
 * Maps the checked radio button to a page of the content pager: pit to 0, black eye to 1, pimple
 * to 2, freckles to 3, scar to 4, and any other id to 0. Every branch also sets skipNextSwitch.
 */
package com.selderia.makeup.activity;

import android.widget.RadioGroup;

class MakeupUtilCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final StartStudyActivityNew studyActivity;

    MakeupUtilCheckedListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared in turn against each radio's getId(), so the first match wins. Only in
        // this branch is the flag set before the page moves; the others set it after.
        if (checkedId == studyActivity.pitRadio.getId()) {
            studyActivity.skipNextSwitch = true;
            studyActivity.contentPager.setCurrentItem(0);
        } else if (checkedId == studyActivity.blackEyeRadio.getId()) {
            studyActivity.contentPager.setCurrentItem(1);
            studyActivity.skipNextSwitch = true;
        } else if (checkedId == studyActivity.pimpleRadio.getId()) {
            studyActivity.contentPager.setCurrentItem(2);
            studyActivity.skipNextSwitch = true;
        } else if (checkedId == studyActivity.frecklesRadio.getId()) {
            studyActivity.contentPager.setCurrentItem(3);
            studyActivity.skipNextSwitch = true;
        } else if (checkedId == studyActivity.scarRadio.getId()) {
            studyActivity.contentPager.setCurrentItem(4);
            studyActivity.skipNextSwitch = true;
        } else {
            studyActivity.contentPager.setCurrentItem(0);
            studyActivity.skipNextSwitch = true;
        }
    }
}
