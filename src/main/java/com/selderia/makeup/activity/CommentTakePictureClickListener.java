package com.selderia.makeup.activity;

import android.view.View;

/**
 * Wraps a call to an outer class's public onClick for registration as an OnClickListener.
 */
final class CommentTakePictureClickListener implements View.OnClickListener {
    final CommentActivity activity;
    CommentTakePictureClickListener(CommentActivity outer) { this.activity = outer; }
    @Override
    public void onClick(View v) {
        // Same forwarding as CommentSelectPictureClickListener; the activity's onClick must distinguish views by v.
        activity.onClick(v);
    }
}
