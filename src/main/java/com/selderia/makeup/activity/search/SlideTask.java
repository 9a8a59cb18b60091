package com.selderia.makeup.activity.search;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only posts a message, so the banner turns on the main thread.
 */
class SlideTask extends TimerTask {
	final SearchForMakeupActivity activity;

	SlideTask(SearchForMakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.slideHandler.obtainMessage().sendToTarget();
	}
}
