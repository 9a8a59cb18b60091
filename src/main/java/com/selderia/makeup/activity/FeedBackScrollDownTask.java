/*
 * Posted after a successful load; selects the last index of the sorted replies list once the view
 * has taken in the new data.
 */
package com.selderia.makeup.activity;

class FeedBackScrollDownTask implements Runnable {
    final FeedBackLoadListener parent;

    FeedBackScrollDownTask(FeedBackLoadListener feedBackLoadListener) {
        this.parent = feedBackLoadListener;
    }

    @Override
    public void run() {
        this.parent.activity.replyListView.setSelection(this.parent.activity.replies.size() - 1);
    }
}
