package com.selderia.makeup.adapter;

import com.selderia.makeup.dialog.ConfirmDialog;

/**
 * When the dialog reports option 1, opens the order link for the given city. Every other option
 * does nothing here.
 */
class ShareOrderDialogListener implements ConfirmDialog.ChoiceListener {

    final TechnicianDetailAdapter holder;
    final String url;
    final String city;

    ShareOrderDialogListener(TechnicianDetailAdapter holder, String url, String city) {
        this.holder = holder;
        this.url = url;
        this.city = city;
    }

    @Override
    public void onChoice(int option) {
        switch (option) {
            case 1:
                holder.openNativeUrl(url, null, city, "", "");
                break;

            default:
                break;
        }
    }
}
