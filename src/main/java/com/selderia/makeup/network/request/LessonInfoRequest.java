/*
 * Fetches detail for the lessons named by the given id string, using a base path one segment
 * deeper than the cosmetics requests. It parses data into a Lesson through a Gson instance that
 * builds every Action value with MActionDeserializer.
 */
package com.selderia.makeup.network.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.MActionDeserializer;
import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * 功能:详情信息
 */
public class LessonInfoRequest extends NetResponse<Lesson> {
	
	private String lessonIds;// 课程id
	
	public LessonInfoRequest(String lessonIds) {
		super("https://api.makeup.example/makeup/makeup/",
				"lesson/methodInfo");
		this.lessonIds = lessonIds;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("methodLessonIds", lessonIds);
		param.put("dlib", String.valueOf(3));
		return param;
	}
	
	@Override
	public boolean parseResponse(org.json.JSONObject response)
			throws org.json.JSONException {
		// A fresh Gson is built on each parse. The adapter has to be registered before create(),
		// because a Gson instance ignores adapters added to the builder afterwards, and any Action
		// field in the Lesson would then fall back to default reflection.
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Action.class, new MActionDeserializer());
		Gson gson = builder.create();
		result = gson.fromJson(response.getJSONObject("data").toString(),
				Lesson.class);
		return result != null;
	}
	
}
