/*
 * Passes every click straight through to MakeupShareActivity.onClick, with no state beyond the
 * activity reference.
 */
package com.selderia.makeup.activity;

import android.view.View;

/**
 * 分享页面按钮点击监听器
 */
final class ShareButtonClickListener implements View.OnClickListener {

    private final MakeupShareActivity activity;

    ShareButtonClickListener(MakeupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
