/*
 * The clicked view itself is the argument, so the fragment's single handler can tell which view
 * fired.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of error_page_reload to IndividualFragment.onClick.
 */
final class ReloadClickForwarder implements View.OnClickListener {
    /**
     * Held strongly for as long as the view keeps this listener.
     */
    final IndividualFragment fragment;
    ReloadClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }

}
