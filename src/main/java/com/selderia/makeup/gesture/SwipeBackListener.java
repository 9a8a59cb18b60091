package com.selderia.makeup.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that tells a horizontal swipe to the left apart from other touches: such a
 * fling calls openSettings, and every release calls onSwipeRelease.
 */
public class SwipeBackListener implements View.OnTouchListener {

	private final GestureDetector detector;
	private final int minFlingVelocity;

	public SwipeBackListener(Context context) {
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (dx < 0 && Math.abs(dx) > Math.abs(dy)
						&& Math.abs(velocityX) > minFlingVelocity) {
					return openSettings();
				}
				return false;
			}
		});
	}

	/**
	 * Called for a swipe to the left; true when it was handled. Here nothing is done.
	 */
	public boolean openSettings() {
		return false;
	}

	/**
	 * Called when the finger leaves the screen; true when that was handled.
	 */
	public boolean onSwipeRelease() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handled |= onSwipeRelease();
		}
		return handled;
	}
}
