package com.selderia.makeup.activity;

import android.view.View;

/**
 * The title image is the only control on the tip pop-up besides the pages; tapping it closes the
 * pop-up.
 */
class BusinessTitleClickListener implements View.OnClickListener {
    final BusinessActivity activity;

    BusinessTitleClickListener(BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
