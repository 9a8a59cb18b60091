package com.selderia.makeup.fragment;

import android.view.View;

/**
 * Reloads the page shown in the web view.
 */
final class H5RefreshClickListener implements View.OnClickListener {
    final MakeupH5Fragment fragment;

    H5RefreshClickListener(MakeupH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.webView.reload();
    }

}
