package com.selderia.makeup.fragment;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.MainActivity;

/**
 * Closes the consult screen from the back button. When it was opened from a push (need_return),
 * the main screen is opened first, so closing does not leave the app.
 */
final class ConsultCloseClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultCloseClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.need_return) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

}
