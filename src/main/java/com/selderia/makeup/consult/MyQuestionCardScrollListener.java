/*
 * Clears focus from the pager's coupon field and hides the keyboard when the user starts dragging
 * the list. Idle and fling states do nothing, and onScroll is left empty.
 */
package com.selderia.makeup.consult;

import android.widget.AbsListView;

class MyQuestionCardScrollListener implements AbsListView.OnScrollListener {
    final MyQuestionCardPager pager;

    MyQuestionCardScrollListener(MyQuestionCardPager pager) {
        this.pager = pager;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            // Only the touch-scroll state, where the finger is still on the screen, triggers the
            // focus clearing and keyboard hiding.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pager.couponEditText.clearFocus();
                pager.hideKeyboard();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
