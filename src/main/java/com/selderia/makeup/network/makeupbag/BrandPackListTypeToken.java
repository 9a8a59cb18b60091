/*
 * Subclassing with List<BrandMakeupCosmetics> fixed lets getType() report the full generic type
 * that erasure would otherwise hide.
 */
package com.selderia.makeup.network.makeupbag;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;

import java.util.List;

class BrandPackListTypeToken extends TypeToken<List<BrandMakeupCosmetics>> {
    final BrandPackListRequest request;

    BrandPackListTypeToken(BrandPackListRequest request) {
        this.request = request;
    }
}
