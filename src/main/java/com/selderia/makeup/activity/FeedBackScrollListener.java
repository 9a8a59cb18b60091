/*
 * Hides the keyboard and clears focus from the activity's input box as soon as the user starts
 * dragging the feedback list. Flings and scroll positions need no action, so that branch and
 * onScroll do nothing.
 */
package com.selderia.makeup.activity;

import android.widget.AbsListView;

class FeedBackScrollListener implements AbsListView.OnScrollListener {
  final FeedBackActivity activity;

  FeedBackScrollListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      activity.inputBox.clearFocus();
      activity.hideKeyboard(true);
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
      break;

    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
