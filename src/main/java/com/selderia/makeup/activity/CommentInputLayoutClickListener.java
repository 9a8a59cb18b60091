/*
 * Sends clicks on the input layout, with their view, to the comment screen's shared onClick
 * handler.
 */
package com.selderia.makeup.activity;

import android.view.View;

final class CommentInputLayoutClickListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentInputLayoutClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
