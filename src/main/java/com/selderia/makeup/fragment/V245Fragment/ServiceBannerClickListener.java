/*
 * Opens a service banner's app link through MakeupNativeJsActivity.openNativeUrl, reaching the
 * activity by way of the banner pager adapter passed in.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.nativeJs.bean.NativeBanner;

/**
 * Opens the link of a service banner with the screen's member id and city.
 */
final class ServiceBannerClickListener implements View.OnClickListener {
    final MakeupNativeJsActivity.BannerPagerAdapter adapter;
    /**
     * Bound once per listener; when it is null, every click does nothing.
     */
    final NativeBanner banner;

    ServiceBannerClickListener(MakeupNativeJsActivity.BannerPagerAdapter adapter, NativeBanner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        if (banner != null) {
            // The member id and city are read at click time, so a city chosen after binding is the
            // one sent.
            MakeupNativeJsActivity activity = adapter.activity;
            activity.openNativeUrl(banner.applink, activity.casualMemberId, activity.cityName, "", "");
        }
    }

}
