package com.selderia.makeup.activity;

import com.selderia.makeup.util.MyAlert;

/**
 * Picks the diary photo source from the chooser: 0 is the camera, 1 the album.
 */
class PhotoChooserListener implements MyAlert.OnAlertSelectId {
    final BeautyDiaryActivity activity;

    PhotoChooserListener(BeautyDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.pickPhoto();
                break;
            default:
                break;
        }
    }
}
