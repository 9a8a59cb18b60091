/*
 * Handles the back button on the brand choice screen: it records a statistics event for the click
 * through DataUtil, then closes the owning activity.
 */
package com.selderia.makeup.makeupBagsNew;

import android.view.View;

import com.selderia.makeup.util.DataUtil;

class BackClickListener implements View.OnClickListener{

    final ChoiceBrandNewActivity activity;

    BackClickListener(ChoiceBrandNewActivity activity){
        this.activity = activity;
    }

    //统计返回事件并finish返回
    @Override
    public void onClick(View v) {
        DataUtil.getInstance().doStatistic(activity,"Event_MakeupPackage_Sample_Brand_Back_ID",null);
        activity.finish();
    }
}
