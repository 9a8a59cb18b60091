/*
 * Opens LabelActivity on top of LabelResultActivity when clicked. The result screen is not
 * finished, so it stays on the back stack.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

class OpenLabelClickListener implements View.OnClickListener {

    final LabelResultActivity activity;

    OpenLabelClickListener(LabelResultActivity activity) { this.activity = activity;}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,LabelActivity.class);
        activity.startActivity(intent);
    }
}
