/*
 * Forwards each click on its attached view to the held AdviserFragment's onClick, which does all
 * the handling.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

final class AdviserClickListener implements View.OnClickListener {
    final AdviserFragment fragment;

    AdviserClickListener(AdviserFragment adviserfragment) {
        fragment = adviserfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }
}
