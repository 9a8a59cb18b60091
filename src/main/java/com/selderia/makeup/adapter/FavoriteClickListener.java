/*
 * Handles a tap on a row's follow area. A user who is not logged in is sent to the login screen.
 * Tapping an artificer who is already the favourite shows a toast and sends nothing. Any other
 * artificer is logged as a statistic event and handed to TechnicianAdapter.requestChangeArtificer.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * @fileName com.selderia.makeup.adapter.FavoriteClickListener.java
 **/
class FavoriteClickListener implements OnClickListener {
    final TechnicianAdapter adapter;
    final ArtificerInfoEntry artificer;

    FavoriteClickListener(TechnicianAdapter adapter, ArtificerInfoEntry artificer) {
        this.adapter = adapter;
        this.artificer = artificer;
    }

    @Override
    public void onClick(View v) {
        // The login flag defaults to false, so a missing preference counts as logged out.
        if (!ShareSaveUtil.doGetBoolean(adapter.context, "LoginStatus", false)) {
            Intent intentLogin = new Intent(adapter.context, LoginActivity.class);
            // Tells LoginActivity to return to the caller afterwards, not to continue elsewhere.
            intentLogin.putExtra("isNeedReturn", true);
            adapter.context.startActivity(intentLogin);
        } else {
            // The current favourite cannot be dropped here; the user must pick another artificer
            // instead.
            if (artificer.isFavorite) {
                PrintUtil.showTextToast(adapter.context, "抛弃我之前，选择另外一个人来替代我吧，呜呜~");
                return;
            } else {
                DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Sign_Consultant_ID", null);
                adapter.requestChangeArtificer(artificer);
            }
        }
    }
}
