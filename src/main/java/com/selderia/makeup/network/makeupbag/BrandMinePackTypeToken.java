/*
 * Fixes List<BrandMakeupCosmetics> in its supertype declaration, so Gson's getType() can return
 * the full generic type despite erasure.
 */
package com.selderia.makeup.network.makeupbag;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;

import java.util.List;

class BrandMinePackTypeToken extends TypeToken<List<BrandMakeupCosmetics>> {
    final BrandMinePackRequest request;

    BrandMinePackTypeToken(BrandMinePackRequest request) {
        this.request = request;
    }
}
