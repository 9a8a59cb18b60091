/*
 * Lets a tap on a neighbouring page select it, leaving swipes to ViewPager. dispatchTouchEvent
 * keeps the down point and, on an up event within TOUCH_SLOP, asks findTouchedView for the child
 * under the finger in screen coordinates, then calls setCurrentItem with that child's tagged
 * position.
 */
package com.selderia.makeup.customise;

import static com.selderia.makeup.customise.ScalePageTransformer.MIN_SCALE;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持以点击事件切换当前页
 */
public class ClipViewPager extends ViewPager {

	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {

			float upX = ev.getX();
			float upY = ev.getY();

			// Movement above 10 px on either axis counts as a swipe, for example 12 px sideways,
			// and is handed straight to ViewPager.
			if (Math.abs(upX - downX) > TOUCH_SLOP
					|| Math.abs(upY - downY) > TOUCH_SLOP) {

				return super.dispatchTouchEvent(ev);
			}

			View touchedView = findTouchedView(ev);

			if (touchedView != null) {
				int touchedPosition = (int) touchedView.getTag();
				int currentItem = getCurrentItem();

				if (currentItem != touchedPosition) {
					setCurrentItem(touchedPosition);
				}
			}

		}

		// Taps are still dispatched here, so ViewPager also sees the full down/up pair.
		return super.dispatchTouchEvent(ev);
	}

	private View findTouchedView(MotionEvent ev) {

		View touchedView = null;
		int childrenCount = getChildCount();


		int currentItem = getCurrentItem();

		int[] location = new int[2];

		for (int i = 0; i < childrenCount; i++) {
			View view = getChildAt(i);
			// Each page must carry its adapter position as an Integer tag.
			int position = (int) view.getTag();

			view.getLocationOnScreen(location);

			int left = location[0];
			int top = location[1];

			int right = left + view.getWidth();
			int bottom = top + view.getHeight();

			if (position < currentItem) {
				// The Math.abs(0f) terms add 0, so an earlier page's box moves left by half the
				// width its scale removes: 400 * (1 - 0.6) * 0.5 = 80 px for a 400 px page.
				right -= (view.getWidth()*(1-MIN_SCALE)*0.5 +view.getWidth()*Math.abs(0f)*0.5);
				left -= (view.getWidth()*(1-MIN_SCALE)*0.5+view.getWidth()*Math.abs(0f)*0.5);
			} else if(position==currentItem){
				left+=(view.getWidth()*Math.abs(0f));
			}else if(position>currentItem){
				right-=(view.getWidth()*Math.abs(0f)*0.5);
				left-=(view.getWidth()*Math.abs(0f)*0.5);
			}

			float x = ev.getRawX();
			float y = ev.getRawY();

			if (x > left && x < right && y > top && y < bottom) {
				touchedView = view;
				break;
			}
		}

		return touchedView;
	}

	private float downX;
	private float downY;

	private static final float TOUCH_SLOP = 10;


}
