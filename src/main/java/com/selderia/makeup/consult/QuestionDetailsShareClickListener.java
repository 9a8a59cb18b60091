package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.util.ShareSaveUtil;

// 推荐答案页面点击监听回调：未登录时先跳转登录
class QuestionDetailsShareClickListener implements View.OnClickListener {
    /** 推荐答案页面视图 */
    final QuestionDetailsActivity activity;

    /**
     * 推荐答案页面点击监听回调
     * @param activity 推荐答案页面视图
     */
    QuestionDetailsShareClickListener(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Not logged in: open login and ask it to return here; nothing is shared on this
        // tap.
        if (!ShareSaveUtil.doGetBoolean(this.activity.context, "LoginStatus", false)) {
            Intent intent = new Intent(this.activity.context, LoginActivity.class);
            intent.putExtra("isNeedReturn", true);
            this.activity.context.startActivity(intent);
        } else {
            // Logged in: load the detail in share mode (false); its reply opens the share dialog.
            this.activity.loadDetail(false);
        }
    }
}
