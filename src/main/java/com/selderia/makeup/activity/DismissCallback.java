/*
 * Confirm callback that only dismisses the customise detail screen's makeup dialog and leaves the
 * screen itself open.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.dialog.MakeupShowDialog.ConfirmCallback;

class DismissCallback implements ConfirmCallback {
	final CustomiseDetailActivity activity;

	DismissCallback(CustomiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm()
	{
		activity.makeupDialog.dismiss();
	}
}
