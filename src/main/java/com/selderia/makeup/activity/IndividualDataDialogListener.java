/*
 * Maps the photo source alert choice to an action: index 0 starts the camera, index 1 opens the
 * gallery picker, and any other index does nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.util.MyAlert;

class IndividualDataDialogListener implements MyAlert.OnAlertSelectId {
    final IndividualDataActivity activity;

    IndividualDataDialogListener(IndividualDataActivity individualDataActivity) {
        this.activity = individualDataActivity;
    }

    @Override
    public void onClick(int i) {
        switch (i) {
            case 0:
                this.activity.startCamera();
                return;
            case 1:
                this.activity.pickFromGallery();
                return;
            default:
                return;
        }
    }
}
