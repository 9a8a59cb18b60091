/*
 * When a series is tapped, gives that series' colors to the activity's bottom colors adapter, then
 * opens the bottom slide with the series' image URL, selected count and name.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

class SeriesClickListener implements View.OnClickListener {
    final AddCosmeticsActivity.SeriesColorsAdapter owner;

    SeriesClickListener(AddCosmeticsActivity.SeriesColorsAdapter outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.activity.bottomColorsAdapter.setColors(owner.colors);
        owner.activity.showBottomSlide(owner.seriesImageUrl, owner.selectedCount, owner.seriesName);
    }
}
