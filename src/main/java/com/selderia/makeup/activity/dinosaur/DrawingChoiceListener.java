package com.selderia.makeup.activity.dinosaur;

import android.widget.RadioGroup;

import com.selderia.makeup.R;

/**
 * Texture choice: the first button is gloss (type 0), the second matte (type 1). The live preview
 * is rebuilt with the chosen gloss filter; the still photo shows colour only.
 */
class DrawingChoiceListener implements RadioGroup.OnCheckedChangeListener {
	final TryToMakeUpForMouthActivity activity;

	DrawingChoiceListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int glossType = checkedId == R.id.rd_zd_two ? 1 : 0;
		if (glossType == activity.glossType) {
			return;
		}
		activity.glossType = glossType;
		if (!activity.isStaticMode && activity.selectedSeries != null) {
			activity.cameraView.pause();
			activity.startCamera();
		}
	}
}
