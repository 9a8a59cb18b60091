/*
 * Forwards each click on its view to CommentActivity.onClick, so the activity's own click handling
 * decides what the click does.
 */
package com.selderia.makeup.activity;

import android.view.View;

final class CommentBackClickListener implements View.OnClickListener {
    final CommentActivity commentActivity;

    CommentBackClickListener(CommentActivity commentActivity) {
        super();
        this.commentActivity = commentActivity;
    }

    @Override
    public void onClick(View v) {
        commentActivity.onClick(v);
    }
}
