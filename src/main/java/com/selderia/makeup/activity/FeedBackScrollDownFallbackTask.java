/*
 * Posted after a failed load; selects the last entry of the activity's replies list, so with 12
 * replies it selects index 11.
 */
package com.selderia.makeup.activity;

class FeedBackScrollDownFallbackTask implements Runnable {
    final FeedBackLoadListener parent;

    FeedBackScrollDownFallbackTask(FeedBackLoadListener feedBackLoadListener) {
        this.parent = feedBackLoadListener;
    }

    @Override
    public void run() {
        this.parent.activity.replyListView.setSelection(this.parent.activity.replies.size() - 1);
    }
}
