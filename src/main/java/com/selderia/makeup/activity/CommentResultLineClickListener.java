/*
 * Passes each click unchanged to CommentActivity.onClick and holds no state beyond that activity
 * reference.
 */
package com.selderia.makeup.activity;

import android.view.View;

/**
 * 评论页面按钮点击监听器
 */
final class CommentResultLineClickListener implements View.OnClickListener {

    private final CommentActivity activity;

    CommentResultLineClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
