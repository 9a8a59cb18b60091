/*
 * Sends each click unchanged to MakeupShareActivity.onClick and holds only that activity
 * reference.
 */
package com.selderia.makeup.activity;

import android.view.View;

/**
 * 分享页面按钮点击监听器
 */
final class ShareBackClickListener implements View.OnClickListener {

    private final MakeupShareActivity activity;

    ShareBackClickListener(MakeupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
