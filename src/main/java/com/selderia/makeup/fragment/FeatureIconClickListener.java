package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Shows the feature's icon enlarged in the dialog.
 */
final class FeatureIconClickListener implements View.OnClickListener {
    final MakeupFeatureFragment fragment;

    FeatureIconClickListener(MakeupFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showIconDialog();
    }

}
