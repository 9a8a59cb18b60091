/*
 * Forwards clicks on the show-input control, view included, to the comment screen's single onClick
 * handler.
 */
package com.selderia.makeup.activity;

import android.view.View;

final class CommentShowInputClickListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentShowInputClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
