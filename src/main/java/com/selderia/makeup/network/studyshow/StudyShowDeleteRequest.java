/*
 * Deletes one study-show record by id via study/show/delete, sending the id as the only added
 * parameter; parseResponse reports success without reading the body.
 */
package com.selderia.makeup.network.studyshow;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyShowDeleteRequest extends NetResponse {

	private String studyShowId;

	/**
	 * 删除记录请求构造方法
	 * @param studyShowId 要删除的记录ID
	 */
	public StudyShowDeleteRequest(String studyShowId) {
		super("https://api.example/makeup/makeup/", "study/show/delete");
		this.studyShowId = studyShowId;
	}

	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("studyShowId", studyShowId);
		return params;
	}


	/**
	 * 无需解析，直接返回成功
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {

		// result is not assigned here, so callers get no data back from this request.
		return true;
	}
	
}
