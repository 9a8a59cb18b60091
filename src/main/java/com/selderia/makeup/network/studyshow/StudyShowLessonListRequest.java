/*
 * Lists study-show records from study/show/list, filtered by lesson and by user when those ids are
 * non-empty; with both empty only the parent's parameters are sent. The "data" array is converted
 * into a List of StudyShow through StudyShowLessonListTypeToken.
 */
package com.selderia.makeup.network.studyshow;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyShowLessonListRequest extends NetResponse {
	
	private String lessonId;
	private String userId;

	/**
	 * 记录列表请求构造方法
	 * @param userId 用户ID，可为空
	 * @param lessonId 教程ID，可为空
	 */
	public StudyShowLessonListRequest(String userId, String lessonId) {
		super("https://api.example/makeup/makeup/", "study/show/list");
		this.lessonId = lessonId;
		this.userId=userId;
	}

	/**
	 * 获取参数列表
	 */
	@Override
	public Map<String, String> getParams() {
		Map<String,String> params = super.getParams();
		// Each filter is independent: a lesson id alone sends only lessonId, and a user id alone
		// sends only userId.
		if(!TextUtils.isEmpty(lessonId)){
			params.put("lessonId", lessonId);
		}
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		return params;
	}

	/**
	 * 解析list数据
	 */
	@Override
	public boolean parseResponse(JSONObject data) throws JSONException {
		JSONArray items = data.getJSONArray("data");
		Type type = new StudyShowLessonListTypeToken(this).getType();
		result = JsonFactory.fromJson(items.toString(),type);
		return true;
	}
	
	
}
