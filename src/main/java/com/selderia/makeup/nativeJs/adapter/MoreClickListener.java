/*
 * Handles taps on the trailing "more" card of a contest pager. It logs a statistics event with the
 * pager's makeup name, then opens moreUrl (the group's linkMore) through openNativeUrl; an empty
 * moreUrl only logs.
 */
package com.selderia.makeup.nativeJs.adapter;

import android.view.View;

import com.selderia.makeup.util.DataUtil;

// 更多
class MoreClickListener implements View.OnClickListener {
    final ViewPagerAdapter pagerAdapter;

    MoreClickListener(ViewPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        pagerAdapter.statisticsParams.put("makeupName", pagerAdapter.makeupName);
        DataUtil.getInstance().doStatistic(pagerAdapter.context, "Event_OnSiteService_Beautyrecord_More_ID", pagerAdapter.statisticsParams);
        String moreUrl = pagerAdapter.moreUrl;
        pagerAdapter.openNativeUrl(moreUrl, "", pagerAdapter.sourceId, "", "");
    }

}
