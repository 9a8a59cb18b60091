package com.selderia.makeup.cosmeticBag;

import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

class ColorClickListener implements View.OnClickListener {
    final MakeupChoiceNewActivity.ColorListAdapter activity;
    final int position;
    final CosmeticsOfSeries series;
    final MakeupChoiceNewActivity.ColorListAdapter.ColorViewHolder holder;

    ColorClickListener(MakeupChoiceNewActivity.ColorListAdapter activity, int position, CosmeticsOfSeries series, MakeupChoiceNewActivity.ColorListAdapter.ColorViewHolder holder) {
        this.activity = activity;
        this.position = position;
        this.series = series;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while clickEnabled is false.
        if (activity.activity.clickEnabled) {
            // Stored before the branch, so a tap that deselects still updates the index.
            activity.activity.selectedColorIndex = position;
            // Toggle. An unchosen series gets the color applied to this row's pie chart and is
            // marked chosen; a chosen one is set back with false.
            if (!series.isChoosed) {
                activity.colorCallback.applyColor(position,holder.pieChart, series.colors);
                activity.activity.setSeriesChosen(series, true);

                // The statistic is sent only on selection, keyed by the series color name.
                Map<String, String> s = new HashMap<String, String>();//统计代码
                s.put("颜色", series.colorName);
                DataUtil.getInstance().doStatistic(activity.activity, "Event_MakeupPackage_Brand_Series_Color_Pageview_ID", s);


            } else {
                activity.activity.setSeriesChosen(series, false);
            }

        }

    }
}
