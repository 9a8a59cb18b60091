/*
 * Delegates each click, unchanged, to MakeupLastPageActivity.onClick and stores nothing but the
 * activity it was built with.
 */
package com.selderia.makeup.activity;

import android.view.View;

/**
 * 上妆结束页面按钮点击监听器
 */
final class LastPageClickListener3 implements View.OnClickListener {

    private final MakeupLastPageActivity activity;

    LastPageClickListener3(MakeupLastPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
