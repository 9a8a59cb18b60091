/*
 * Sends a lesson id to lesson/unfavorite, adding only lessonId to the base parameters.
 * parseResponse reads "data" as a string and returns true only when it is non-empty; result is
 * left untouched.
 */
package com.selderia.makeup.network.request.lesson;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课包取消收藏
 */
public class LessonUnfavoriteRequest extends NetResponse {
    private String lessonId;
    private int status;

    public LessonUnfavoriteRequest(String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/unfavorite");
        this.lessonId = lessonId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap =  super.getParams();
        paramsMap.put("lessonId", lessonId);
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        // A missing "data" key throws JSONException instead of returning false.
        String str = response.getString("data");
        if (!TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }
}
