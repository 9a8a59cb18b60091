/*
 * Forwards each click to the fragment's shared onClick handler, passing the clicked view
 * unchanged.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

final class AdviserRecommendTwoClickListener implements View.OnClickListener {
    final AdviserFragment fragment;

    AdviserRecommendTwoClickListener(AdviserFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onClick(view);
    }
}
