/*
 * Finishes the image detail activity when the attached view is clicked; nothing is saved or
 * cleaned up first.
 */
package com.selderia.makeup.activity;

import android.view.View;

class FeedImgCloseClickListener implements View.OnClickListener {
    final FeedImgDetailActivity activity;

    FeedImgCloseClickListener(FeedImgDetailActivity feedImgDetailActivity) {
        this.activity = feedImgDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
