package com.selderia.makeup.activity.dinosaur;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 with arg1 2 comes when the brand's series have arrived: their selection state is set
 * and the lists are shown.
 */
class UiHandler extends Handler {
	final AddCosmeticsNewActivity activity;

	UiHandler(AddCosmeticsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.arg1 == 2) {
			activity.applySeriesState();
		}
	}
}
