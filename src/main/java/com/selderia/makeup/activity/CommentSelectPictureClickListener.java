package com.selderia.makeup.activity;

import android.view.View;

/**
 * Wraps a call to an outer class's public onClick for registration as an OnClickListener.
 */
final class CommentSelectPictureClickListener implements View.OnClickListener {
    final CommentActivity activity;
    CommentSelectPictureClickListener(CommentActivity outer) { this.activity = outer; }
    @Override
    public void onClick(View v) {
        // Every click is forwarded unchanged, so the activity's onClick must tell views apart by
        // v.
        activity.onClick(v);
    }
}
