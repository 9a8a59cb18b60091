/*
 * Each click on the view this forwarder is attached to goes, view included, to the fragment's own
 * handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of layout_individual_head to IndividualFragment.onClick.
 */
final class HeadClickForwarder implements View.OnClickListener {
    final IndividualFragment fragment;
    HeadClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view passes through unchanged, so IndividualFragment.onClick alone chooses what this
        // click does.
        fragment.onClick(view);
    }

}
