package com.selderia.makeup.makeupBags;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * Confirm-dialog listener: only action 1 deletes the tutorial, and any other action does
 * nothing.
 */
class DeleteConfirmListener implements ConfirmDialog.ChoiceListener
{
    final PreCreateActivity activity;

    DeleteConfirmListener(PreCreateActivity precreateactivity)
    {
        activity = precreateactivity;
    }

    @Override
    public void onChoice(int i)
    {
        switch(i)
        {
        case 1:
            activity.deleteTutorial();
            break;

        default:
            break;
        }
    }
}
