/*
 * Timer task that opens CustomiseDetailActivity and closes CustomiseActivity.
 */
package com.selderia.makeup.customise;

import android.content.Intent;

import com.selderia.makeup.activity.CustomiseDetailActivity;

import java.util.TimerTask;

class JumpToDetailTask extends TimerTask {

	final CustomiseActivity activity;

	JumpToDetailTask(final CustomiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent i = new Intent(this.activity, CustomiseDetailActivity.class);
		this.activity.startActivity(i);
		// cancel stops further runs if the task was scheduled to repeat.
		this.cancel();
		this.activity.finish();
	}
}
