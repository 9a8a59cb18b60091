/*
 * Handles a click on a banner page by reading the MainBannerEntity stored as the clicked view's
 * tag and asking the adapter's activity to open that banner's link.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

class BannerClickListener implements View.OnClickListener {
    final CeefaxActivity.BannerPagerAdapter holder;

    BannerClickListener(CeefaxActivity.BannerPagerAdapter bannerpageradapter) {
        holder = bannerpageradapter;
    }

    @Override
    public void onClick(View view) {
        MainBannerEntity mainbannerentity = (MainBannerEntity) view.getTag();
        // A clicked view with no tag does nothing.
        if (mainbannerentity != null)
            holder.activity.openBannerLink(mainbannerentity);
    }
}
