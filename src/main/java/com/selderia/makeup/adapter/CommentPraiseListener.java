/*
 * Handles a tap on a comment's like area by asking the adapter to like or unlike that comment.
 */
package com.selderia.makeup.adapter;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.comment.CommentEntity;

class CommentPraiseListener implements View.OnClickListener {
    final CommentSectionAdapter adapter;
    final CommentEntity comment;
    CommentPraiseListener(CommentSectionAdapter adapter, CommentEntity comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // checkLogin runs first and opens login when signed out, even for a null or id-less
        // comment; in that case the click then does nothing.
        if (adapter.checkLogin() && comment != null && !TextUtils.isEmpty(comment.getId())) {
            if (comment.getLiked() > 0) {
                //取消赞
                adapter.cancelLike(comment);
            } else {//赞
                adapter.likeComment(comment);
            }

        }
    }
}
