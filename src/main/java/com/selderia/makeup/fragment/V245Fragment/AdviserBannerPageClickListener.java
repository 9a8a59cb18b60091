/*
 * Handles a tap on a banner page. The banner comes from the view's tag, a statistic event carrying
 * the banner title is logged, and then the adapter's handleBannerClick acts on the banner.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class AdviserBannerPageClickListener implements View.OnClickListener {
    final AdviserFragment.BannerPagerAdapter holder;

    AdviserBannerPageClickListener(AdviserFragment.BannerPagerAdapter holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        MainBannerEntity banner = (MainBannerEntity)view.getTag();
        // A view whose tag is null is ignored, and no event is logged for it.
        if(banner != null) {
            HashMap params = new HashMap();
            params.put("Title", banner.title);
            DataUtil.getInstance().doStatistic(this.holder.fragment.getActivity(), "Event_Ad_Position_4_ID", params);
            this.holder.handleBannerClick(banner);
        }
    }
}
