/*
 * Fetches lesson/info for one lesson id and builds a Lesson with a Gson instance that has
 * MActionDeserializer registered for Action, so every Action in the reply goes through that
 * deserializer. getParams adds lessonId and the fixed dlib value 3. parseResponse stores the bean
 * in result and reports whether it is non-null.
 */
package com.selderia.makeup.network.request.lesson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.MActionDeserializer;
import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课包详情
 */
public class LessonInfoRequest extends NetResponse {
    private String lessonId;

    public LessonInfoRequest(String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/info");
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
        // A new Gson is built on each parse, and the adapter must be registered before create(),
        // because a Gson that is already built does not see later builder changes.
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(Action.class, new MActionDeserializer());
        Gson gson = gb.create();
        result = gson.fromJson(response.getJSONObject("data").toString(), Lesson.class);
        return result != null;
    }
}
