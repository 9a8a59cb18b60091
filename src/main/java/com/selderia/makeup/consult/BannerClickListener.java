/*
 * Opens a banner's link when a banner view is tapped, using the MainBannerEntity stored as that
 * view's tag.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

    // Banner项点击监听类。
 class BannerClickListener implements View.OnClickListener {
        final HotQuestionPager.BannerAdapter holder;

        BannerClickListener(HotQuestionPager.BannerAdapter holder) { this.holder = holder;}

        @Override
        public void onClick(View v) {
            MainBannerEntity bannerEntry = (MainBannerEntity) v.getTag();
            // Views without a tag are ignored, so each banner view must carry its entity as its
            // tag for the tap to open anything.
            if (bannerEntry != null) {
                holder.pager.openBannerLink(bannerEntry);
            }
        }
    }
