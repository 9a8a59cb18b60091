package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;

/**
 * The slider sets the strength of the colour being tried (progress is a percentage). The busy
 * dialog shows first; 50 ms later the first mask and the chosen colour take the new alpha, and the
 * still photo is rendered again or the live filter takes the alpha at once.
 */
class VerticalSeekListener implements VerticalSeekBar.AlphaChangeListener {
    final TryToMakeUpCommonActivity activity;

    VerticalSeekListener(TryToMakeUpCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphaChanged(final int progress) {
        activity.loadingDialog.show();
        DataUtil.getInstance().doStatistic(activity.context, "Event_MakeupPackage_Mixed_Switch_Color_ID", null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.currentMethod.masks.get(0).alpha = progress / 100f;
                // A gradient cosmetic stores the alpha on the chosen colour, a single colour on
                // its only one.
                int index = activity.currentCosmetic.colors.length > 1 ? activity.selectedColorIndex : 0;
                activity.makeupList.cosmeticsList.get(activity.selectedCosmeticIndex).itemColors.get(index).alpha = progress;
                if (TryToMakeUpCommonActivity.staticMode) {
                    activity.applyMethod(activity.currentMethod);
                } else {
                    ((MdjAlphaColorFilter) activity.filterGroup.getFilters().get(0)).setAlpha(progress / 100.0f);
                    activity.loadingDialog.dismiss();
                }
            }
        }, 50L);
    }
}
