/*
 * The clicked view passes through untouched, letting the fragment's shared handler decide what the
 * tap means.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of title_line to IndividualFragment.onClick.
 */
final class TitleLineClickForwarder implements View.OnClickListener {
    /**
     * Held strongly while the view keeps this listener.
     */
    final IndividualFragment fragment;
    TitleLineClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(view);
    }

}
