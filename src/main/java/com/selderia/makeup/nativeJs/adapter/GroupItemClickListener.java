/*
 * Handles taps on a group's title bar. It records a statistics event with the group's Chinese
 * title under "makeupName". It then opens the group's applink through
 * GroupAdapter.accessOpenNativeUrl, passing the adapter's current source and sourceId with an
 * empty contest id and comment.
 */
package com.selderia.makeup.nativeJs.adapter;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.GroupContest;
import com.selderia.makeup.util.DataUtil;

// 标题点击
class GroupItemClickListener implements View.OnClickListener {
    final GroupAdapter groupAdapter;
    final GroupContest contest;

    GroupItemClickListener(GroupAdapter groupAdapter, GroupContest contest) {
        this.groupAdapter = groupAdapter;
        this.contest = contest;
    }

    @Override
    public void onClick(View v) {
        // All rows of the adapter share this map, so each click overwrites the key left by the
        // previous one.
        groupAdapter.statisticsParams.put("makeupName", contest.title_zh);
        DataUtil.getInstance().doStatistic(groupAdapter.context, "Event_OnSiteService_Beautyrecord_Makeup_ID", groupAdapter.statisticsParams);

        String applink = contest.applink;

        GroupAdapter.accessOpenNativeUrl(groupAdapter, applink, groupAdapter.source, groupAdapter.sourceId, "", "");

    }

}
