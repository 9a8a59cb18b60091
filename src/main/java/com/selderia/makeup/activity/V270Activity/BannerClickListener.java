/*
 * Forwards a click on a banner view to HotQuestionActivity, which opens the MainBannerEntity
 * stored as that view's tag.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

class BannerClickListener implements View.OnClickListener {
    final HotQuestionActivity.BannerPagerAdapter adapter;

    BannerClickListener(HotQuestionActivity.BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MainBannerEntity banner = (MainBannerEntity)view.getTag();
        // Views with no banner tag do nothing.
        if(banner != null) {
            this.adapter.activity.openBannerLink(banner);
        }

    }
}
