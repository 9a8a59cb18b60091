/*
 * A tap on the list footer asks the comment screen to load more comments.
 */
package com.selderia.makeup.activity;

import android.view.View;

class CommentFooterClickListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentFooterClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMore();
    }
}
