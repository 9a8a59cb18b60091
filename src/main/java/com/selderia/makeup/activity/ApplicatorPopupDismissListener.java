/*
 * Resets the activity's title to its closed-dropdown look when the popup closes, and clears the
 * shared dropdownOpen flag.
 */
package com.selderia.makeup.activity;

import android.widget.PopupWindow;

import com.selderia.makeup.R;

/**
 * 弹窗关闭监听器，关闭时恢复标题箭头
 */
class ApplicatorPopupDismissListener implements PopupWindow.OnDismissListener {

    private final MakeupApplicatorActivity activity;

    ApplicatorPopupDismissListener(MakeupApplicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Only the right-hand drawable is set; the zeros clear the other three sides.
        activity.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_arrow, 0);
        activity.dropdownOpen = false;
    }
}
