package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.IconMenu;

/**
 * Opens the link of one icon of the service grid with the screen's member id and city.
 */
final class IconGridClickListener implements View.OnClickListener {
    final MakeupNativeJsActivity.IconGridAdapter adapter;
    final IconMenu icon;

    IconGridClickListener(MakeupNativeJsActivity.IconGridAdapter adapter, IconMenu icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        if (icon != null) {
            MakeupNativeJsActivity activity = adapter.activity;
            activity.openNativeUrl(icon.applink, activity.casualMemberId, activity.cityName, "", "");
        }
    }

}
