package com.selderia.makeup.activity.dinosaur;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 with arg1 2 comes when the brand's series have arrived: the list is shown.
 */
class SeriesHandler extends Handler {
	final SeriesListActivity activity;

	SeriesHandler(SeriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.arg1 == 2) {
			activity.showSeriesList();
		}
	}
}
