package com.selderia.makeup.activity.V260Activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MainActivity;

/**
 * A swipe up on the welcome screen of a logged-in user goes on to the main screen, sliding in
 * from the bottom, and closes the welcome screen.
 */
class SwipeToMainGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WelcomeActivity activity;

	SwipeToMainGestureListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null || e1.getY() - e2.getY() <= Math.abs(e1.getX() - e2.getX())) {
			return false;
		}
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
		activity.overridePendingTransition(R.anim.bottom_in_activity, R.anim.top_out_activity);
		return true;
	}
}
