/*
 * Handles a tap on a series row's menu action. It closes the item layout's menu first and then
 * marks the series as not chosen through the activity, whatever its current state.
 */
package com.selderia.makeup.cosmeticBag;

import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.view.MyItemLayout;

class SeriesClickListener implements View.OnClickListener {
    final MakeupChoiceNewActivity.SeriesListAdapter adapter;
    final MyItemLayout layout;
    final CosmeticsOfSeries series;

    SeriesClickListener(MakeupChoiceNewActivity.SeriesListAdapter adapter, MyItemLayout layout, CosmeticsOfSeries series) {
        this.adapter = adapter;
        this.layout = layout;
        this.series = series;
    }

    @Override
    public void onClick(View v) {
        layout.closeMenu();
        adapter.activity.setSeriesChosen(series,false);
    }
}
