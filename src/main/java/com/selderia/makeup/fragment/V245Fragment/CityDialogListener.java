package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * Answers the dialog shown when the located city differs from the saved one. Choice 1 switches to
 * the located city and saves it; any other choice keeps the saved city. Either way the city is
 * shown and its services are looked up.
 */
final class CityDialogListener implements ConfirmDialog.ChoiceListener {
    final MainFragment fragment;
    final String savedCity;
    final String locatedCity;

    CityDialogListener(MainFragment fragment, String savedCity, String locatedCity) {
        this.fragment = fragment;
        this.savedCity = savedCity;
        this.locatedCity = locatedCity;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 1) {
            fragment.currentCity = locatedCity;
            ShareSaveUtil.doEditString(fragment.context, "City", locatedCity);
        } else {
            fragment.currentCity = savedCity;
        }
        fragment.cityNameText.setText(fragment.currentCity);
        fragment.findCityService();
    }

}
