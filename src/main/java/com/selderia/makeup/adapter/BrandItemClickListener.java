/*
 * Handles a tap on one brand row: it sends a statistics event carrying the adapter's sample id,
 * then opens AddCosmeticsActivity with the brand's name, brand id and the adapter's current type
 * position. It reads the adapter's package-private fields directly, so it must be built with the
 * adapter that shows the row.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.V250Activity.AddCosmeticsActivity;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;

/**
 * 品牌条目点击监听，统计后跳转到添加化妆品界面
 */
class BrandItemClickListener implements View.OnClickListener {
    final BrandSortAdapter adapter;
    final SortModel model;

    BrandItemClickListener(BrandSortAdapter adapter, SortModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        //统计  选择品牌点击统计
        adapter.statParams.put("sampleId", adapter.sampleId);
        // The sample id goes into the adapter's shared map, so it stays there for any later event
        // sent with that map.
        DataUtil.getInstance().doStatistic(adapter.context, "Event_MakeupPackage_Sample_Choose_Brand_ID", adapter.statParams);
        if (model != null) {
            Intent data = new Intent();
            // A name like "Foo - Bar" gives "Foo"; when the part before " - " is empty, as in " -
            // Bar", "Bar" is used; if neither part has text, no brand name extra is added.
            String[] splitName = model.getName().split(" - ");
            if (!TextUtils.isEmpty(splitName[0])) {
                data.putExtra(ConstantUtil.brand_name, splitName[0]);
            } else if (splitName.length > 1) {
                data.putExtra(ConstantUtil.brand_name, splitName[1]);
            }

            data.putExtra("isChoiceBrandClose", true);
            data.setClass(adapter.context, AddCosmeticsActivity.class);
            data.putExtra("brandId", model.brandId);
            data.putExtra(ConstantUtil.currentCosmeticTypePosition, adapter.currentTypePosition);
            adapter.context.startActivity(data);
        }
    }
}
