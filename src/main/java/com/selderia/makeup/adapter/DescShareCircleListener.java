package com.selderia.makeup.adapter;

import android.view.View;

/**
 * Share button of the adapter built with a share description: closes the share dialog, then
 * shares the current comment with flag 1 (timeline).
 */
class DescShareCircleListener implements View.OnClickListener {
    final CommentSectionAdapter adapter;
    DescShareCircleListener(CommentSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.shareDialog.dismiss();
        adapter.shareComment(1);
    }

}
