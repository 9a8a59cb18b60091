/*
 * On a banner tap, records a statistic event under the adapter's event id. It then rebuilds the
 * banner as a push message and hands it to the push handler along with the stored user id and Soa
 * id.
 */
package com.selderia.makeup.adapter;

import android.view.View;

import com.selderia.common.util.CollectionUtil;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the banner's statistic event with its title, then handles the banner as a push: each extra
 * becomes a "push_" key, with the banner's title, type and share type.
 */
class BannerPushClickListener implements View.OnClickListener {
	final ViewPagerAdapter adapter;
	final MainBannerEntity banner;

	BannerPushClickListener(ViewPagerAdapter adapter, MainBannerEntity banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Title", banner.title);
		// The statistic is sent before the push is built, so it is recorded even if the push
		// handling later throws.
		DataUtil.getInstance().doStatistic(adapter.context, adapter.eventId, params);

		HashMap<String, String> pushMap = new HashMap<String, String>();
		// Extras are copied before the fixed keys are set. An extra named title, content,
		// timestamp, type or share_type is therefore overwritten by the values set below.
		for (Map.Entry<String, String> entry : CollectionUtil.toMap(banner.extra).entrySet()) {
			pushMap.put("push_" + entry.getKey(), entry.getValue());
		}
		pushMap.put("push_title", banner.title);
		pushMap.put("push_content", "");
		pushMap.put("push_timestamp", "");
		pushMap.put("push_type", String.valueOf(banner.type));
		pushMap.put("push_share_type", String.valueOf(banner.shareType));
		MessageHelper.handlePush(adapter.context, pushMap, ShareSaveUtil.doGetUserID(adapter.context),
				ShareSaveUtil.doGetSoaID(adapter.context), true, null);
	}
}
