/*
 * Relays each tap, with the tapped view, to the fragment's single click handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of layout_individual_share to IndividualFragment.onClick.
 */
final class ShareClickForwarder implements View.OnClickListener {
    /**
     * Strong reference fixed at construction; never reassigned.
     */
    final IndividualFragment fragment;
    ShareClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }

}
