package com.selderia.makeup.adapter;

import android.view.View;

/**
 * Share button of the adapter built with a share description: closes the share dialog, then
 * shares the current comment with flag 0 (friend).
 */
class DescShareFriendListener implements View.OnClickListener {
    final CommentSectionAdapter adapter;
    DescShareFriendListener(CommentSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.shareDialog.dismiss();
        adapter.shareComment(0);
    }

}
