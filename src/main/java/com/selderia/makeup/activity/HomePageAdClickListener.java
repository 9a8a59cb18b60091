/*
 * Handles a click on the banner of one HomePageEntry fixed at construction: logs the
 * "Event_Ad_Position_13_ID" statistic with the banner title under "Title", then passes the banner
 * to handleBannerPush.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.beans.HomePageEntry;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class HomePageAdClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    final HomePageEntry entry;

    HomePageAdClickListener(HomePageActivity homePageActivity, HomePageEntry homePageEntry) {
        this.activity = homePageActivity;
        this.entry = homePageEntry;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Title", this.entry.banner.title);
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_Ad_Position_13_ID", hashMap);
        this.activity.handleBannerPush(this.entry.banner);
    }
}
