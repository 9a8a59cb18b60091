/*
 * Share-dialog button that closes the adapter's share dialog, then shares the adapter's
 * sharedComment with flag 0.
 */
package com.selderia.makeup.adapter;

import android.view.View;

class ShareFriendListener implements View.OnClickListener {
    final CommentSectionAdapter adapter;
    ShareFriendListener(CommentSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.shareDialog.dismiss();
        adapter.shareComment(0);
    }

}
