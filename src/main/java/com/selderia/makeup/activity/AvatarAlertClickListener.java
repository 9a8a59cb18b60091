/*
 * Routes a choice from the app's alert dialog to the avatar screen: index 0 starts taking a photo,
 * index 1 picks one from the album, and any other index does nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.util.MyAlert;

class AvatarAlertClickListener implements MyAlert.OnAlertSelectId {

    final UpdataAvatarActivity activity;

    AvatarAlertClickListener(UpdataAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 0:
                //照相
                activity.takePhoto();
                break;
            case 1:
                //相册
                activity.pickPhoto();
                break;
        }
    }
}
