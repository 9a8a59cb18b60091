/*
 * Forwards a click on an artificer card to the host listener, passing the fragment's position;
 * nothing happens when no listener is set.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.view.View;

class ArtificerClickListener implements View.OnClickListener {
    final ArtificerFragment fragment;

    ArtificerClickListener(ArtificerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onArtificerClick(fragment.position);
        }
    }
}
