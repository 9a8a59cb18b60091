package com.selderia.makeup.fragment;

import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.badge2.BadgeManager;

import java.lang.ref.WeakReference;

/**
 * Shows the consult unread count that BadgeManager reports on the Me page. A count above
 * zero is shown as its number; zero or less hides it. Nothing happens once the fragment or its
 * view is gone.
 */
final class UnreadCountBinder implements BadgeManager.BadgeListener {
    final WeakReference<IndividualFragment> fragmentRef;

    UnreadCountBinder(IndividualFragment fragment) {
        this.fragmentRef = new WeakReference<IndividualFragment>(fragment);
    }

    @Override
    public void onCountChanged(int count) {
        IndividualFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        TextView countView = fragment.textConsultUnreadCount;
        if (countView == null) {
            return;
        }
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count + "");
        } else {
            countView.setVisibility(View.GONE);
        }
    }

}
