/*
 * Callback for a confirm dialog. Choosing option 1 asks the adapter to open the stored url with
 * the stored city, passing null and two empty strings for the remaining arguments.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.dialog.ConfirmDialog;

class ShareOrderDialogListener implements ConfirmDialog.ChoiceListener {

    final TechnicianDetailAdapter adapter;
    final String url;
    final String city;

    ShareOrderDialogListener(TechnicianDetailAdapter adapter, String url, String city) {
        this.adapter = adapter;
        this.url = url;
        this.city = city;
    }

    @Override
    public void onChoice(int option) {
        // Only option 1 triggers an action; every other value falls through to the no-op default.
        switch (option) {
            case 1:
                adapter.openNativeUrl(url, null, city, "", "");
                break;

            default:
                break;
        }
    }
}
