/*
 * Skip button on the guide pages: calls saveFirstInFlag and then startMainActivity on the activity
 * that owns the guide adapter, in that order.
 */
package com.selderia.makeup.activity;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideActivity.GuideAdapter owner;

    GuideSkipClickListener(GuideActivity.GuideAdapter guidePagerAdapter) {
        this.owner = guidePagerAdapter;
    }

    @Override
    public void onClick(View view) {
        this.owner.guideActivity.saveFirstInFlag();
        this.owner.guideActivity.startMainActivity();
    }
}
