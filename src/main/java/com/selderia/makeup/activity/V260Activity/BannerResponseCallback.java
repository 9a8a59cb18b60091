package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v260Beans.MainV260BannerEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Keeps the welcome banners and shows the one whose index is on screen (MAINACTIVITYNEW, or the
 * first when that index is past the end) in the head image with its text. A failed request
 * changes nothing.
 */
class BannerResponseCallback implements ResponseListener {
	final WelcomeActivity activity;

	BannerResponseCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		if (!(Boolean) success) {
			return;
		}
		MainV260BannerEntity entity = (MainV260BannerEntity) response.getResult();
		if (entity == null) {
			return;
		}
		activity.banners = entity;
		List<MainBannerEntity> list = entity.bannerActivityList;
		if (list != null && list.size() > 0) {
			if (ConstantUtil.MAINACTIVITYNEW >= list.size()) {
				ConstantUtil.MAINACTIVITYNEW = 0;
			}
			MainBannerEntity banner = list.get(ConstantUtil.MAINACTIVITYNEW);
			if (banner != null) {
				if (banner.image != null) {
					ImageLoader.getInstance().displayImage(banner.image.image, activity.headImage);
				}
				activity.exampleText.setText(banner.desc);
			}
		}
	}
}
