/*
 * Subclasses Gson's TypeToken to keep the runtime type List<SeriesEntity>, which
 * SeriesOfBrandRequest uses to deserialize its data array.
 */
package com.selderia.makeup.network.request;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.newBags.SeriesEntity;

import java.util.List;

/**
 * 功能: 系列列表解析
 */
class SeriesListToken extends
		TypeToken<List<SeriesEntity>> {
	final SeriesOfBrandRequest request;

	SeriesListToken(SeriesOfBrandRequest request) {
		this.request = request;
	}
}
