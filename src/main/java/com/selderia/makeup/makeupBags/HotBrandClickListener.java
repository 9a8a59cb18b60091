package com.selderia.makeup.makeupBags;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.V250Activity.AddCosmeticsActivity;
import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;

/**
 * Tap on a hot-brand tag: chooses that brand as a tap on its row in the list does, opening the
 * add-cosmetics screen for it. The tag's brand is the view's tag.
 */
class HotBrandClickListener implements View.OnClickListener {
    final ChoiceBrandActivity activity;

    HotBrandClickListener(ChoiceBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrandMakeupCosmetics brand = (BrandMakeupCosmetics) v.getTag();
        activity.statisticParams.put("sampleId", activity.cosmeticsTypeName);
        DataUtil.getInstance().doStatistic(activity, "Event_MakeupPackage_Sample_Choose_Brand_ID", activity.statisticParams);
        if (brand == null) {
            return;
        }
        Intent intent = new Intent(activity, AddCosmeticsActivity.class);
        if (!TextUtils.isEmpty(brand.name)) {
            intent.putExtra(ConstantUtil.brand_name, brand.name);
        }
        intent.putExtra("isChoiceBrandClose", true);
        intent.putExtra("brandId", brand.Id);
        intent.putExtra(ConstantUtil.currentCosmeticTypePosition, 0);
        activity.startActivity(intent);
    }
}
