/*
 * Forwards the cancel click, with its view, to the avatar screen's own onClick so one handler
 * serves this button.
 */
package com.selderia.makeup.activity;

import android.view.View;

final class AvatarCancelClickListener implements View.OnClickListener {

    final UpdataAvatarActivity activity;

    AvatarCancelClickListener(UpdataAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
