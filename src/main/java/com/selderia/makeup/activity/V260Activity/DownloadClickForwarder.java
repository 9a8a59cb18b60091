package com.selderia.makeup.activity.V260Activity;

import android.view.View;

/**
 * Passes every click straight to MakeUpTryActivity.onClick, so the activity's own handler decides
 * what to do based on the clicked view.
 */
final class DownloadClickForwarder implements View.OnClickListener {
	final MakeUpTryActivity tryActivity;

	DownloadClickForwarder(MakeUpTryActivity paramMakeupTryActivity) {
		this.tryActivity = paramMakeupTryActivity;
	}

	@Override
	public void onClick(View paramView) {
		this.tryActivity.onClick(paramView);
	}
}
