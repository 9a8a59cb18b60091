/*
 * Requests the tutorial list from lesson/limit, optionally with a sort value, and converts the
 * "data" array into a List of MakeupLessonEntry through LessonLimitTypeToken.
 */
package com.selderia.makeup.network.lesson;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教程接口请求封装
 *
 */
public class LessonLimitRequest extends NetResponse {
	
	private int sort;

	/**
	 * 教程列表请求构造方法
	 * 
	 * @param sort 排序，-1 时不传
	 */
	public LessonLimitRequest(int sort) {
		super("https://api.example/makeup/makeup/", "lesson/limit");
		this.sort = sort;
	}

	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// -1 means no sort: new LessonLimitRequest(-1) sends only the parent's parameters, while
		// new LessonLimitRequest(2) adds sort=2.
		if (-1 != sort){
			params.put("sort", String.valueOf(sort));
		}
		return params;
	}

	/**
	 * 解析数据list数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		Type type = new LessonLimitTypeToken(this).getType();
		result = JsonFactory.fromJson(items.toString(), type);
		return result != null;
	}

	
}
