package com.selderia.makeup.activity.dinosaur;

import android.widget.RadioGroup;

import com.selderia.dynamicmakeup.basefilter.MdjFinalFilter;
import com.selderia.makeup.R;

/**
 * Lighting choice: normal (0), warm (1) or cold (2). The live preview's lighting filter, the last
 * of the group, takes it at once; the still photo shows colour only.
 */
class LightChoiceListener implements RadioGroup.OnCheckedChangeListener {
	final TryToMakeUpForMouthActivity activity;

	LightChoiceListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rd_gy_two) {
			activity.lightingMode = 1;
		} else if (checkedId == R.id.rd_gy_three) {
			activity.lightingMode = 2;
		} else {
			activity.lightingMode = 0;
		}
		if (!activity.isStaticMode && activity.filterGroup != null) {
			MdjFinalFilter lightFilter = (MdjFinalFilter) activity.filterGroup.getFilters().get(2);
			if (activity.lightingMode == 0) {
				lightFilter.setColor(MdjFinalFilter.LightingEffect.NORMAL);
			} else if (activity.lightingMode == 1) {
				lightFilter.setColor(MdjFinalFilter.LightingEffect.WARM);
			} else {
				lightFilter.setColor(MdjFinalFilter.LightingEffect.COLD);
			}
		}
	}
}
