/*
 * Switches the detail page's title, bottom hint text and arrow icon when the scroll container
 * reports a page change, and records a page-view statistic for each switch. Page 0 shows the brand
 * title with a downward arrow; any other page id shows a fixed title with an upward arrow.
 */
package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.view.makeupbags.ScrollViewContainer;

class BagsPageChangeListener implements ScrollViewContainer.PageChangeListener {
    final BagsCosmeticDetailActivity activity;

    BagsPageChangeListener(BagsCosmeticDetailActivity bagsCosmeticDetailActivity) {
        this.activity = bagsCosmeticDetailActivity;
    }

    @Override
    public void onPageSwitched(int toPageId) {
        // Any id other than 0 falls through to the detail state below, with its own statistic
        // event.
        if (toPageId == 0) {
            this.activity.titleText.setText(this.activity.brandTitle);
            this.activity.bottomStatus.setText("下拉回到妆品详情");
            this.activity.bottomArrow.setImageResource(R.mipmap.icon_to_bottom_arrow);
            DataUtil.getInstance().doStatistic(this.activity, "Event_MakeupPackage_Makeup_Detail_Use_Pageview_ID", null);
            return;
        }
        this.activity.titleText.setText("妆品详情");
        this.activity.bottomStatus.setText("上拉看看相关推荐");
        this.activity.bottomArrow.setImageResource(R.mipmap.icon_to_up_arrow);
        DataUtil.getInstance().doStatistic(this.activity, "Event_MakeupPackage_Makeup_Detail_Analysis_Pageview_ID", null);
    }
}
