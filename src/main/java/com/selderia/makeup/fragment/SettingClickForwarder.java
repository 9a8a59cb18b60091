/*
 * The whole listener is a relay that hands the tapped view to the fragment's shared handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of individual_set to IndividualFragment.onClick.
 */
final class SettingClickForwarder implements View.OnClickListener {
    /**
     * Held strongly, keeping the fragment reachable through its view.
     */
    final IndividualFragment fragment;
    SettingClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }

}
