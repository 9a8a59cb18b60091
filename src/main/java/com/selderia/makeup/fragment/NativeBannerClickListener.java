/*
 * Click handler for one banner page, created with the banner it shows.
 */
package com.selderia.makeup.fragment;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.NativeBanner;

/**
 * Opens the link of a home banner with the page's member id and city.
 */
final class NativeBannerClickListener implements View.OnClickListener {
    final MakeupNativeJsFragment.BannerPagerAdapter adapter;
    final NativeBanner banner;

    NativeBannerClickListener(MakeupNativeJsFragment.BannerPagerAdapter adapter, NativeBanner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // A page made without a banner ignores the click instead of failing.
        if (banner != null) {
            MakeupNativeJsFragment fragment = adapter.fragment;
            // Member id and city are read from the fragment when the click happens, so values
            // changed after the page was built are used; the last two arguments are always empty.
            fragment.openMakeupLink(banner.applink, fragment.casualMemberId, fragment.city, "", "");
        }
    }

}
