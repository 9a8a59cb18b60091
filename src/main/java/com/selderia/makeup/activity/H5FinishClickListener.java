/*
 * Closes the H5 screen; when it was opened with the "THEOPENINGSCREENADACTIVITY" tag it first
 * starts WelcomeActivity if the saved LoginStatus is true, or LoginActivity with "flag" otherwise.
 */
package com.selderia.makeup.activity;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.util.ShareSaveUtil;

class H5FinishClickListener implements View.OnClickListener {
    final H5Activity activity;

    H5FinishClickListener(H5Activity h5Activity) {
        this.activity = h5Activity;
    }

    @Override
    public void onClick(View view) {
        // The isEmpty check keeps a null open_tag away from equals; any other tag just finishes.
        if (!TextUtils.isEmpty(this.activity.open_tag) && this.activity.open_tag.equals("THEOPENINGSCREENADACTIVITY")) {
            if (ShareSaveUtil.doGetBoolean(this.activity, "LoginStatus", false)) {
                this.activity.doStartActivity(WelcomeActivity.class, "");
            } else {
                this.activity.doStartActivity(LoginActivity.class, "flag");
            }
        }
        this.activity.finish();
    }
}
