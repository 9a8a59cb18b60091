/*
 * Badge listener that shows the unread tip view for a positive count and removes it from layout
 * (GONE) for zero or negative counts.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.badge2.BadgeManager;

class UnreadTipListener implements BadgeManager.BadgeListener{
    final CeefaxActivity activity;

    UnreadTipListener(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        if(count > 0) {
            activity.unreadTipView.setVisibility(View.VISIBLE);
        } else {
            activity.unreadTipView.setVisibility(View.GONE);
        }
    }
}
