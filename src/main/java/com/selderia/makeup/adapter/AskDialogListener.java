package com.selderia.makeup.adapter;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * @fileName com.selderia.makeup.adapter.AskDialogListener.java
 **/
class AskDialogListener implements ConfirmDialog.ChoiceListener{
    /**
     * appLink is the artificer's link. Choice 1 opens it using the artificer's city. Choice
     * 2 and any other value do nothing.
     */
    final TechnicianAdapter adapter;
    final String appLink;
    final String cityName;

    AskDialogListener(TechnicianAdapter adapter, String appLink, String cityName) {
        this.adapter = adapter;
        this.appLink = appLink;
        this.cityName = cityName;
    }

    @Override
    public void onChoice(int itemPosition) {
        switch (itemPosition) {
        case 1:
            adapter.startNativeUrl(appLink, null, cityName, "", "");
            break;

        case 2:
            break;
        }
    }
}
