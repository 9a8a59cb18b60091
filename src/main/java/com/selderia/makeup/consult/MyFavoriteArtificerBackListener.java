/*
 * Closes MyFavoriteArtificerActivity by calling finish on it when the view this listener is
 * attached to is clicked.
 */
package com.selderia.makeup.consult;

import android.view.View;

class MyFavoriteArtificerBackListener implements View.OnClickListener {

    private final MyFavoriteArtificerActivity activity;

    MyFavoriteArtificerBackListener(MyFavoriteArtificerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
