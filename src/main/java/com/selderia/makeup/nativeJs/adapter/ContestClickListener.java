/*
 * Handles a tap on a contest card. It records a statistics event keyed by the contest's id, then
 * opens the applink of the contest at the stored position through the pager adapter's
 * openNativeUrl.
 */
package com.selderia.makeup.nativeJs.adapter;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.Contest;
import com.selderia.makeup.util.DataUtil;

// 数据块
class ContestClickListener implements View.OnClickListener {
    final ViewPagerAdapter pagerAdapter;
    final Contest contest;
    final int position;

    ContestClickListener(ViewPagerAdapter pagerAdapter, Contest contest, int position) {
        this.pagerAdapter = pagerAdapter;
        this.contest = contest;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The map belongs to the adapter and is not cleared here, so a "makeupName" put earlier by
        // MoreClickListener on the same adapter is sent with this event as well.
        pagerAdapter.statisticsParams.put("commentId", contest.contestId);
        DataUtil.getInstance().doStatistic(pagerAdapter.context, "Event_OnSiteService_Beautyrecord_Details_ID", pagerAdapter.statisticsParams);

        Contest currentContest = pagerAdapter.contests.get(position);
        String applink = currentContest.applink;
        // An empty applink only logs the event, because openNativeUrl ignores empty URLs.
        pagerAdapter.openNativeUrl(applink, "", pagerAdapter.sourceId, "", "");
    }

}
