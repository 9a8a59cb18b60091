/*
 * Fetches one technician's detail record: getParams adds the id under soaArtificerId, and
 * parseResponse turns the response's data object into a TechnicianDetailEntry held in result.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.technician.TechnicianDetailEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求单个技师详情的网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 *
 */
public class ArtificerDetailRequest extends NetResponse<TechnicianDetailEntry> {
	/**
	 * 技师ID
	 */
	private String artificerId;

	/**
	 * @param artificerId 技师ID
	 */
	public ArtificerDetailRequest(String artificerId) {
		super("https://consult.example/makeup/", "artificer/index");
		this.artificerId = artificerId;
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		// Adds soaArtificerId to the parameters the superclass supplies; the id is put as given,
		// with no empty check.
		Map<String, String> params = super.getParams();
		params.put("soaArtificerId",artificerId);
		return params;
	}

	/**
	 * 解析返回结果 ,true表示解析成功
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		// A response without a data object, or with a non-object there, makes getJSONObject throw
		// JSONException instead of returning false.
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), TechnicianDetailEntry.class);
		return result != null;
	}

}
