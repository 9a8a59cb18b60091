/*
 * Handles a tap on a mirror score row: an entry not flagged isFake opens the home page activity
 * for that entry's user, and a fake entry only shows a toast.
 */
package com.selderia.makeup.adapter.mirror;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.util.PrintUtil;

class MirrorClickListener implements View.OnClickListener {
    final MirrorScoreEntry entry;
    final MirrorScoreAdapter adapter;

    MirrorClickListener(MirrorScoreAdapter adapter, MirrorScoreEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (!entry.isFake) {
            Intent intent = new Intent(adapter.context, HomePageActivity.class);
            // The user id goes under otherUserId and to_edit_type is fixed at 0, the same extras
            // that UserClickListener sends for social rows.
            intent.putExtra("otherUserId", entry.Id);
            intent.putExtra("to_edit_type", 0);
            adapter.context.startActivity(intent);
        } else {
            PrintUtil.showTextToast(adapter.context, "该用户暂未开通个人主页");
        }
    }
}
