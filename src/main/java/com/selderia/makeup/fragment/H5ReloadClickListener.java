package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Loads the home page again from the error layout's reload button.
 */
final class H5ReloadClickListener implements View.OnClickListener {
    final MakeupH5Fragment fragment;

    H5ReloadClickListener(MakeupH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadHomePage();
    }

}
