/*
 * Any touch on the attached view clears the input box focus and hides the keyboard; returning
 * false leaves the touch to the view itself.
 */
package com.selderia.makeup.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedBackTouchListener implements View.OnTouchListener {
  final FeedBackActivity activity;

  FeedBackTouchListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    activity.inputBox.clearFocus();
    activity.hideKeyboard(true);
    return false;
  }
}
