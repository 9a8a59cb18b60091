package com.selderia.makeup.activity;

import android.view.View;

/**
 * 评论页面按钮点击监听器
 */
final class CommentClickListener implements View.OnClickListener {

    private final CommentActivity activity;

    CommentClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the clicked view to the activity's own onClick.
     */
    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
