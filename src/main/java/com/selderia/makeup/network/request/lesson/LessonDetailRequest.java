/*
 * Fetches lesson/detail for one lesson id and maps the "data" object to Lesson. getParams adds the
 * lesson id and the fixed dlib value 3. parseResponse stores the converted bean in result and
 * returns whether conversion produced an object, using JsonFactory without a custom Action
 * deserializer.
 */
package com.selderia.makeup.network.request.lesson;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class LessonDetailRequest extends NetResponse {
    private String lessonId;

    public LessonDetailRequest(String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/detail");
        this.lessonId = lessonId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("lessonId", lessonId);
        paramsMap.put("dlib", String.valueOf(3));
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), Lesson.class);
        return result != null;
    }
}
