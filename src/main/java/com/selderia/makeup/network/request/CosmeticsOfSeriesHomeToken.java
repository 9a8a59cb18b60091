/*
 * Subclasses Gson's TypeToken to keep the runtime type List<CosmeticsOfSeriesHome>, which
 * UserCosmeticsRequest uses to turn its data array into that list.
 */
package com.selderia.makeup.network.request;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;

import java.util.List;

/**
 * 功能: 用户产品列表解析
 */
class CosmeticsOfSeriesHomeToken extends TypeToken<List<CosmeticsOfSeriesHome>> {
	final UserCosmeticsRequest request;

	CosmeticsOfSeriesHomeToken(UserCosmeticsRequest request) {
		this.request = request;
	}
}
