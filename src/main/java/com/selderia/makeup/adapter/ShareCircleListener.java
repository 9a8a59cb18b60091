package com.selderia.makeup.adapter;

import android.view.View;

/**
 * Closes the share dialog, then shares the current comment with flag 1 (timeline).
 */
class ShareCircleListener implements View.OnClickListener {
    final CommentSectionAdapter adapter;
    ShareCircleListener(CommentSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.shareDialog.dismiss();
        adapter.shareComment(1);
    }

}
