/*
 * Closes CustomiseBrandTwoActivity on a click. It first posts a BrandChangedEvent on the default
 * EventBus, but only when the activity's hasChanged flag is set, so subscribers hear about edits
 * and not about unchanged visits.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

import com.selderia.makeup.event.BrandChangedEvent;

import de.greenrobot.event.EventBus;

class BrandDoneListener implements View.OnClickListener {
	final CustomiseBrandTwoActivity brandActivity;

	BrandDoneListener(CustomiseBrandTwoActivity paramCustomiseBrandTwoActivity) {
		this.brandActivity = paramCustomiseBrandTwoActivity;
	}

	@Override
	public void onClick(View paramView) {
		if(brandActivity.hasChanged){

			EventBus.getDefault().post(new BrandChangedEvent());
		}
		// finish runs whether or not the event was posted.
		brandActivity.finish();
		
	}
	
}
