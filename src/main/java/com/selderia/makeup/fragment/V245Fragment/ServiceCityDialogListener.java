package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * Answers the dialog shown when the city handed to the service screen differs from the saved one.
 * Choice 1 switches to the given city and saves it; any other choice keeps the saved city. The
 * chosen city is shown, and the service index is requested again for it.
 */
final class ServiceCityDialogListener implements ConfirmDialog.ChoiceListener {
    final MakeupNativeJsActivity activity;
    final String savedCity;
    final String givenCity;

    ServiceCityDialogListener(MakeupNativeJsActivity activity, String savedCity, String givenCity) {
        this.activity = activity;
        this.savedCity = savedCity;
        this.givenCity = givenCity;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 1) {
            activity.cityName = givenCity;
            ShareSaveUtil.doEditString(activity.context, "City", givenCity);
        } else {
            activity.cityName = savedCity;
        }
        activity.changeCityName.setText(activity.cityName);
        activity.onBGARefreshLayoutBeginRefreshing(null);
    }

}
