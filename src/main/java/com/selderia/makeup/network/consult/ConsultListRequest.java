/*
 * Queries consultations from ask/consult/list by query type, with an optional tag filter and
 * paging timestamp, and maps the data object into a ConsultHotQuestionEntry. Each constructor sets
 * a different subset of these fields, and getParams skips the ones left unset.
 */
package com.selderia.makeup.network.consult;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口,用户可以调用该方法来进行请求并处理返回结果
 * 
 */ 
public class ConsultListRequest extends NetResponse<ConsultHotQuestionEntry> {
	/**
	 * 查询方式
	 */
	private String queryType;
	/**
	 * 时间戳
	 */
	private Long timestamp;
	private String tags;
	private String keyword;
	private int page;
	private String sortOrder;

	/**
	 * @param queryType 查询方式
	 * @param timestamp 时间戳
	 */
	public ConsultListRequest(String queryType, Long timestamp) {
		super("https://consult.example/makeup/", "ask/consult/list");
		this.queryType = queryType;
		this.timestamp = timestamp;
	}

	/**
	 * Leaves timestamp and tags null, so only queryType is added.
	 */
	public ConsultListRequest(String queryType) {
		super("https://consult.example/makeup/", "ask/consult/list");
		this.queryType = queryType;
	}

	public ConsultListRequest(String queryType, Long timestamp, String tags) {
		super("https://consult.example/makeup/", "ask/consult/list");
		this.queryType = queryType;
		this.timestamp = timestamp;
		this.tags = tags;
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		// queryType is put without a null check.
		params.put("queryType", queryType);
		// Only a null tags value is skipped; an empty string is still sent.
		if (tags != null)
			params.put("tags", tags);

		// The null check comes first so unboxing in timestamp > 0 cannot fail; zero and negative
		// values are left out.
		if (timestamp != null && timestamp > 0)
			params.put("timestamp", String.valueOf(timestamp));

		return params;
	}

	/**
	 * 解析返回结果 ,true表示解析成功
	 */
	@Override
	public boolean parseResponse(JSONObject responseJson) throws JSONException {
		JSONObject data = responseJson.getJSONObject("data");
		result = JsonFactory.fromJson(data.toString(), ConsultHotQuestionEntry.class);
		return result != null;
	}

}
