/*
 * When a recommended rouge item is tapped, it logs a statistics event and opens the cosmetic
 * detail screen for that item's cosmeticsId.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.beans.v245Beans.CosmeticsEntry;
import com.selderia.makeup.util.DataUtil;

class RougeRecommendClickListener implements View.OnClickListener {
	final CustomiseDetailActivity activity;
	final CosmeticsEntry entry;

	RougeRecommendClickListener(CustomiseDetailActivity activity, CosmeticsEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		DataUtil.getInstance().doStatistic(activity.context, "Event_Personal_Tailor_Recommend_Rouge_ID", null);
		Intent intent = new Intent(activity.context, BagsCosmeticDetailActivity.class);
		// The entry is fixed at construction, so each recommended item needs its own listener
		// instance.
		intent.putExtra("cosmeticsId", entry.cosmeticsId);
		activity.startActivity(intent);
	}
}
