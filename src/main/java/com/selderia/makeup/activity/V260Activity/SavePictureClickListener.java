package com.selderia.makeup.activity.V260Activity;

import android.app.Dialog;
import android.view.View;

/**
 * The save button of the save dialog: the dialog closes and the made-up picture is written to the
 * album off the main thread; MakeUpTryHandler toasts when it is done.
 */
class SavePictureClickListener implements View.OnClickListener {
	final MakeUpTryActivity tryActivity;
	final Dialog dialog;

	SavePictureClickListener(MakeUpTryActivity tryActivity, Dialog dialog) {
		this.tryActivity = tryActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				tryActivity.saveBitmap(tryActivity, tryActivity.resultBitmap);
			}
		}).start();
	}
}
