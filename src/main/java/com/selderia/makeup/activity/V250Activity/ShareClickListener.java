/*
 * Shows a fixed text toast through PrintUtil on the home activity's context when the attached view
 * is clicked.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.util.PrintUtil;

class ShareClickListener implements View.OnClickListener {
    final MakeUpHomeActivity activity;

    ShareClickListener(MakeUpHomeActivity makeUpHomeActivity) {
        this.activity = makeUpHomeActivity;
    }

    @Override
    public void onClick(View v) {
        PrintUtil.showTextToast(this.activity.context, "分享！！");
    }
}
