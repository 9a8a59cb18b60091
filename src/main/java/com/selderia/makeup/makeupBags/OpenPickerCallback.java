/*
 * Confirm-dialog listener for PreCreateSingleActivity: choice 1 starts a camera capture through a
 * new CameraLauncher, with the activity as host. Any other choice does nothing.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.imagePicker.CameraLauncher;

class OpenPickerCallback implements ConfirmDialog.ChoiceListener
{
    final PreCreateSingleActivity activity;

    OpenPickerCallback(PreCreateSingleActivity precreatesingleactivity)
    {
        activity = precreatesingleactivity;
    }

    @Override
    public void onChoice(int i)
    {
        switch(i)
        {
        case 1:
            (new CameraLauncher()).startCapture(activity, false);
            break;

        default:
            break;
        }
    }
}
