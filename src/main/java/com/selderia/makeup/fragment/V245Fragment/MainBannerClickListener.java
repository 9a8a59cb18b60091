package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;

/**
 * Hands the home banner stored as the clicked view's tag to MainFragment.pushBannerMessage, which
 * routes it like a push. Views without a tag ignore the click.
 */
final class MainBannerClickListener implements View.OnClickListener {
    final MainFragment fragment;

    MainBannerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainBannerEntity banner = (MainBannerEntity) view.getTag();
        if (banner != null) {
            fragment.pushBannerMessage(banner);
        }
    }

}
