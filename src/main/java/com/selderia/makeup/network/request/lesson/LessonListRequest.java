/*
 * Fetches the lesson list. It takes no arguments, adds only a fixed "dlib" value to the base
 * parameters and parses the "data" array into a List of Lesson.
 */
package com.selderia.makeup.network.request.lesson;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The makeup lessons offered to study.
 */
public class LessonListRequest extends NetResponse {
    public LessonListRequest() {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/list");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The same fixed "dlib" text is sent by the lesson-sections, makeup-detail and makeup-step
        // requests.
        params.put("dlib", "3");
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing or non-array "data" throws JSONException here, before parsing.
        JSONArray data = json.getJSONArray("data");
        // Gson needs the TypeToken to know that the list holds Lesson objects.
        Type type = new TypeToken<List<Lesson>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
