/*
 * When a cosmetic item is tapped, marks its position as selected in the adapter, shows its makeup
 * icon, and logs a statistic carrying the item's name under "cosmetics".
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;

class MakeUpDetailItemClickListener implements AdapterView.OnItemClickListener {
    final MakeUpDetailNewActivity activity;

    MakeUpDetailItemClickListener(MakeUpDetailNewActivity makeUpDetailNewActivity) {
        this.activity = makeUpDetailNewActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.placeAdapter.setSelectedPosition(position);
        this.activity.showMakeupIcon(position);
        HashMap<String, String> hashMap = new HashMap<>();
        // position indexes lesson.makeupIcons directly, so that list must be in the same order as
        // the adapter's items.
        hashMap.put("cosmetics", this.activity.lesson.makeupIcons.get(position).name);
        DataUtil.getInstance().doStatistic(this.activity.context, "Event_Makeup_View_Switch_Cosmetics_ID", hashMap);
    }
}
