/*
 * Gson TypeToken subclass whose superclass type argument, List<BusinessContentEntryData>, is what
 * getType returns for ActivityListRequest.
 */
package com.selderia.makeup.network.api.activity;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.BusinessContentEntryData;

import java.util.List;

class ActivityListTypeToken extends TypeToken<List<BusinessContentEntryData>>
{
	final ActivityListRequest outer;

	ActivityListTypeToken(ActivityListRequest outer)
	{
		this.outer = outer;
	}
}
