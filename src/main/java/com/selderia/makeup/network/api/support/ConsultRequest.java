/*
 * Fetches the question-and-answer data and maps the reply's data object to a ConsultEntry. A
 * non-null entry is saved through SharePrefUtil under the key ConsultProtocol, and the entry is
 * also placed in result.
 */
package com.selderia.makeup.network.api.support;

import android.content.Context;

import com.selderia.makeup.beans.askFor.ConsultEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取疑问解答的数据
 */
public class ConsultRequest extends NetResponse {

	/**
	 * Kept from construction only so that parseResponse can perform the preferences write.
	 */
	private Context context;

	public ConsultRequest(Context context) {
		super("https://service.example/makeup/makeup/", "app/index/consult");
		this.context = context;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) throws JSONException {

		ConsultEntry consultEntry = JsonFactory.fromJson(jsonObject.getJSONObject("data").toString(), ConsultEntry.class);
		if (consultEntry != null) {
			// A null mapping skips the save, so this code never writes null to the cache and
			// returns false.
			SharePrefUtil.saveObj(context, "ConsultProtocol", consultEntry);
		}
		result = consultEntry;
		return consultEntry != null;
	}
}
