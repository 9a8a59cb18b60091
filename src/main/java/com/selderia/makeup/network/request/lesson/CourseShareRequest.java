/*
 * Sends a study show id, a lesson id and a naturalLookHide value to course/share, and reads back a
 * string. getParams adds all three unconditionally, with the int written as decimal text.
 * parseResponse casts "data" to String and stores it in result.
 */
package com.selderia.makeup.network.request.lesson;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分享
 */
public class CourseShareRequest extends NetResponse {
    private int naturalLookHide;
    private String studyShowId;
    private String lessonId;

    public CourseShareRequest(int naturalLookHide, String studyShowId, String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "course/share");
        this.naturalLookHide = naturalLookHide;
        this.studyShowId = studyShowId;
        this.lessonId = lessonId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("studyShowId", studyShowId);
        paramsMap.put("lessonId", lessonId);
        paramsMap.put("naturalLookHide", String.valueOf(naturalLookHide));
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // Any non-string "data" value, including a number or an object, makes this cast throw
        // ClassCastException.
        result = (String) response.get("data");
        return result != null;
    }
}
