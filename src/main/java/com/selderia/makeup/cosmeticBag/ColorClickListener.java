/*
 * Handles a tap on one colour swatch in the makeup choice colour list, and does nothing while the
 * activity's clickEnabled flag is off. Otherwise it stores the tapped position as the selected
 * colour index and then toggles the series. An unchosen series gets its colours applied through
 * the adapter's callback on the holder's pie chart, is marked chosen through the activity, and
 * logs a statistics event carrying the colour name. A chosen series is unmarked.
 */
package com.selderia.makeup.cosmeticBag;

import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

class ColorClickListener implements View.OnClickListener {
    final MakeupChoiceNewActivity.ColorListAdapter adapter;
    final int position;
    final CosmeticsOfSeries series;
    final MakeupChoiceNewActivity.ColorListAdapter.ColorViewHolder holder;

    ColorClickListener(MakeupChoiceNewActivity.ColorListAdapter adapter, int position, CosmeticsOfSeries series, MakeupChoiceNewActivity.ColorListAdapter.ColorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.series = series;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.clickEnabled) {
            // Stored before the toggle, so a tap that deselects still updates the index.
            adapter.activity.selectedColorIndex = position;
            if (!series.isChoosed) {
                adapter.colorCallback.applyColor(position,holder.pieChart, series.colors);
                adapter.activity.setSeriesChosen(series, true);

                Map<String, String> s = new HashMap<String, String>();//统计代码
                s.put("颜色", series.colorName);
                DataUtil.getInstance().doStatistic(adapter.activity, "Event_MakeupPackage_Brand_Series_Color_Pageview_ID", s);


            } else {
                adapter.activity.setSeriesChosen(series, false);
            }

        }

    }
}
