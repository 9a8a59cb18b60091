/*
 * Routes the choice from a MyAlert option list in SetIndividualDataActivity: option 0 opens the
 * camera and option 1 opens the gallery.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.util.MyAlert;

/**
 * Opens the camera (option 0) or the gallery (option 1).
 */
class IndividualDataOptionListener implements MyAlert.OnAlertSelectId {

    final SetIndividualDataActivity activity;

    IndividualDataOptionListener(SetIndividualDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int id) {
        // Any other id falls through and does nothing.
        switch (id) {
            case 0:
               activity.openCamera();
                break;
            case 1:
                activity.openGallery();
                break;
        }
    }
}
