/*
 * Click handler that closes the held SecretActivity by calling finish on it.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

class SecretCloseListener implements View.OnClickListener {
    final SecretActivity activity;

    SecretCloseListener(SecretActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
