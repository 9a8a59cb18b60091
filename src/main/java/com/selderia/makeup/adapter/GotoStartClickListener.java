package com.selderia.makeup.adapter;

import android.view.View;

/**
 * Start button of the last guide page: records that the guide has been seen, then opens the main
 * screen.
 */
class GotoStartClickListener implements View.OnClickListener {
    final ViewPagerAdapter adapter;

    GotoStartClickListener(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.markFirstLaunchDone();
        adapter.jumpToMain();
    }
}
