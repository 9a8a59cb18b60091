/*
 * Click handler that reads the saved "LoginStatus" flag and opens the login screen with
 * isNeedReturn set when the user is not logged in. Otherwise it opens the consult screen at item 0
 * with dontToMainActivity set.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.fragment.ConsultActivity;
import com.selderia.makeup.util.ShareSaveUtil;

class LoginOrConsultClickListener implements View.OnClickListener {
    final CeefaxActivity activity;

    LoginOrConsultClickListener(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean loginStatus = ShareSaveUtil.doGetBoolean(activity.context,
                "LoginStatus", false);
        // A missing preference defaults to false, so it is treated as not logged in.
        if (!loginStatus) {
            Intent loginIntent = new Intent(activity.context, LoginActivity.class);
            loginIntent.putExtra("isNeedReturn", true);
            activity.context.startActivity(loginIntent);
        } else {
            Intent consultIntent = new Intent(activity.context,
                    ConsultActivity.class);
            consultIntent.putExtra("item_posion", 0);
            consultIntent.putExtra("dontToMainActivity", true);
            activity.context.startActivity(consultIntent);
        }
    }
}
