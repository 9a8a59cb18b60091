/*
 * Each click on the view this forwarder is attached to goes, view included, to the fragment's own
 * shared handler.
 */
package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Sends the clicks of layout_individual_makeup_photo to IndividualFragment.onClick.
 */
final class MakeUpPhotoClickForwarder implements View.OnClickListener {
    final IndividualFragment fragment;
    MakeUpPhotoClickForwarder(IndividualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view passes through unchanged, so IndividualFragment.onClick alone chooses what this
        // click does.
        fragment.onClick(view);
    }

}
