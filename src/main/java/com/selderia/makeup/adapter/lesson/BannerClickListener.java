/*
 * Handles a tap on a home-list banner: it reads back the MainBannerEntity that getView stored as
 * the view's tag, logs a statistic with its title through the adapter's shared statParams map,
 * then passes the entity to sendPushMessage.
 */
package com.selderia.makeup.adapter.lesson;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.util.DataUtil;

class BannerClickListener implements View.OnClickListener {

    final MakeupIndexAdapter adapter;

    BannerClickListener(MakeupIndexAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {

        final MainBannerEntity entity = (MainBannerEntity)v.getTag();
        if (null != entity) {

            adapter.statParams.put("activityTitle", entity.title);
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Home_Activity_ID", adapter.statParams);
            adapter.sendPushMessage(entity);

        }

    }
}
