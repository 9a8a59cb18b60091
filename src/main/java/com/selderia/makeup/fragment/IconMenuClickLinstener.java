package com.selderia.makeup.fragment;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.IconMenu;

/**
 * Opens the link of one icon of the home menu grid with the page's member id and city.
 */
final class IconMenuClickLinstener implements View.OnClickListener {
    final MakeupNativeJsFragment.IconMenuAdapter adapter;
    final IconMenu menu;

    IconMenuClickLinstener(MakeupNativeJsFragment.IconMenuAdapter adapter, IconMenu menu) {
        this.adapter = adapter;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu != null) {
            MakeupNativeJsFragment fragment = adapter.fragment;
            fragment.openMakeupLink(menu.applink, fragment.casualMemberId, fragment.city, "", "");
        }
    }

}
