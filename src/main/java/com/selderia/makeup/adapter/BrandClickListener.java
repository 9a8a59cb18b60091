/*
 * Click handler that a pack row's edit control uses to open the brand's colour choice screen; the
 * adapter is kept only for its context.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.makeupBag.CosmeticeUserPack;
import com.selderia.makeup.makeupBags.MakeupChoiceActivity;

/**
 * Opens MakeupChoiceActivity from the adapter's context, passing the pack's brand name as
 * brand_name, its brandId and its cosmeticsTypeName.
 */
class BrandClickListener implements View.OnClickListener{
    final CosmeticUserPackAdapter adapter;
    /**
     * The pack's fields are read when the click happens, not when the listener is built, so later
     * changes to this object reach the extras.
     */
    final CosmeticeUserPack pack;

    BrandClickListener(CosmeticUserPackAdapter adapter, CosmeticeUserPack pack) {
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MakeupChoiceActivity.class);
        intent.putExtra("brand_name",pack.brandName);
        intent.putExtra("brandId",pack.brandId);
        intent.putExtra("cosmeticsTypeName",pack.cosmeticsTypeName);
        adapter.context.startActivity(intent);
    }
}
