/*
 * Lists study-show records from the same study/show/list path as the lesson-filtered request,
 * sending only a timestamp, and converts the "data" array into a List of StudyShow.
 */
package com.selderia.makeup.network.studyshow;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyShowTimeListRequest extends NetResponse {
	
	private long timestamp;

	/**
	 * 记录列表请求构造方法
	 * @param timestamp 时间戳
	 */
	public StudyShowTimeListRequest(long timestamp) {
		super("https://api.example/makeup/makeup/", "study/show/list");
		this.timestamp = timestamp;
	}

	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String,String> params = super.getParams();
		// The long is sent as decimal text; 0 is still sent as "0", since no value is treated as
		// absent here.
		params.put("timestamp", String.valueOf(timestamp));
		return params;
	}

	/**
	 * 解析list数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		Type type = new StudyShowTimeListTypeToken(this).getType();
		result = JsonFactory.fromJson(items.toString(),type);
		return true;
	}
	
	
}
