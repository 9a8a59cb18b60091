package com.selderia.makeup.activity.dinosaur;

import android.view.View;
import android.widget.RadioGroup;

import com.selderia.makeup.R;

/**
 * The three tabs under the preview: colours, texture (gloss or matte) and lighting. The panel of
 * the checked tab shows and the other two hide.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final TryToMakeUpForMouthActivity activity;

	TabCheckListener(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.choiceColorFootlayout.setVisibility(checkedId == R.id.try_rb_one ? View.VISIBLE : View.GONE);
		activity.layoutChoiceDrawing.setVisibility(checkedId == R.id.try_rb_two ? View.VISIBLE : View.GONE);
		activity.layoutChoiceLight.setVisibility(checkedId == R.id.try_rb_three ? View.VISIBLE : View.GONE);
	}
}
