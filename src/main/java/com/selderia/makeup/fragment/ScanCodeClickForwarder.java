/*
 * One-step relay: the tapped view goes unchanged to the fragment's shared handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of layout_individual_scan_code to IndividualFragment.onClick.
 */
final class ScanCodeClickForwarder implements View.OnClickListener {
    /**
     * Strong reference set once at construction and never replaced.
     */
    final IndividualFragment fragment;
    ScanCodeClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }

}
