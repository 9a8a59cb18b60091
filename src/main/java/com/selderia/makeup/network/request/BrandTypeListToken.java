/*
 * Subclasses Gson's TypeToken so that the generic type List<BrandType> survives at runtime,
 * letting ListBrandOfTypeRequest deserialize a JSON array into that list.
 */
package com.selderia.makeup.network.request;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.newBags.BrandType;

import java.util.List;

/**
 * 功能: 品牌类型列表解析
 */
class BrandTypeListToken extends TypeToken<List<BrandType>> {
	final ListBrandOfTypeRequest request;

	BrandTypeListToken(ListBrandOfTypeRequest request) {
		this.request = request;
	}
}
