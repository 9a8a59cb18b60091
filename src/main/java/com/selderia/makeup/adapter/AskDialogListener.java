package com.selderia.makeup.adapter;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * @fileName com.selderia.makeup.adapter.AskDialogListener.java
 **/
class AskDialogListener implements ConfirmDialog.ChoiceListener{
    /**
     * question holds the artificer's appLink. Choice 1 opens it using the artificer's city. Choice
     * 2 and any other value do nothing.
     */
    final TechnicianAdapter adapter;
    final String question;
    final String cityName;

    AskDialogListener(TechnicianAdapter adapter, String question, String cityName) {
        this.adapter = adapter;
        this.question = question;
        this.cityName = cityName;
    }

    @Override
    public void onChoice(int itemPosition) {
        switch (itemPosition) {
        case 1:
            adapter.startNativeUrl(question, null, cityName, "", "");
            break;

        case 2:
            break;
        }
    }
}
