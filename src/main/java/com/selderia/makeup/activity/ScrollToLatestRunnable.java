/*
 * Selects the last item of a batch put at the head of the reply list; with 10 new items at the
 * head it selects position 9.
 */
package com.selderia.makeup.activity;

import java.util.List;

class ScrollToLatestRunnable implements Runnable {
    final FeedBackLoadMoreListener parent;
    final List items;

    ScrollToLatestRunnable(FeedBackLoadMoreListener feedBackLoadMoreListener, List list) {
        this.parent = feedBackLoadMoreListener;
        this.items = list;
    }

    @Override
    public void run() {
        this.parent.activity.replyListView.setSelection(this.items.size() - 1);
    }
}
