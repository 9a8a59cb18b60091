package com.selderia.makeup.activity;

import android.view.View;

/**
 * 分享页面按钮点击监听器
 */
final class ShareClickListener2 implements View.OnClickListener {

    private final MakeupShareActivity activity;

    ShareClickListener2(MakeupShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the clicked view straight to the activity's own onClick.
     */
    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
