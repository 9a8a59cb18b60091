/*
 * Rename-dialog listener: on choice 1 it stores the entered text as the activity's tutorialName
 * and then passes it to uploadMakeupName. Other choices leave the name unchanged.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.dialog.EditNameDialog;

class RenameCallback implements EditNameDialog.EditNameDialogListener
{
    final MixedActionSheetListener listener;

    RenameCallback(MixedActionSheetListener mixedactionsheetlistener)
    {
        listener = mixedactionsheetlistener;
    }

    @Override
    public void onChoice(int i, String s)
    {
        switch(i)
        {
        case 1:
            listener.activity.tutorialName = s;
            listener.activity.uploadMakeupName(listener.activity.tutorialName);
            break;

        default:
            break;
        }
    }
}
