package com.selderia.makeup.activity.dinosaur;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;

/**
 * The slider sets the strength of the lipstick (progress is a percentage): the photo is rendered
 * again, or the colour and gloss filters of the live preview take the new alpha.
 */
class SeekBarListener implements VerticalSeekBar.AlphaChangeListener {
	final TryToMakeUpForMouthActivity activity;

	SeekBarListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlphaChanged(int progress) {
		activity.alphaPercent = progress;
		if (activity.isStaticMode) {
			if (activity.selectedSeries != null) {
				activity.loadingDialog.show();
				activity.loadSeriesAsync(activity.selectedSeries);
			}
		} else if (activity.filterGroup != null) {
			((MdjAlphaColorFilter) activity.filterGroup.getFilters().get(0)).setAlpha(progress / 100.0f);
			((MdjAlphaColorFilter) activity.filterGroup.getFilters().get(1)).setAlpha(progress / 100.0f);
		}
	}
}
