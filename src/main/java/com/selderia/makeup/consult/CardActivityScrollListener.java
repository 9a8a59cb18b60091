/*
 * Scroll listener for the coupon list of ChoiceQuestionCardActivity that drops focus from the
 * coupon input and hides the keyboard once the user starts dragging the list.
 */
package com.selderia.makeup.consult;

import android.widget.AbsListView;

/**
 * 滚动事件
 */
class CardActivityScrollListener implements AbsListView.OnScrollListener {
    final ChoiceQuestionCardActivity activity;

    CardActivityScrollListener(ChoiceQuestionCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollsto) {
        // Only SCROLL_STATE_TOUCH_SCROLL acts; idle and fling states change nothing.
        switch (scrollsto) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.couponEdit.clearFocus();
                activity.hideKeyboard();
                break;
        }
    }

    /**
     * Scroll positions are not used.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
