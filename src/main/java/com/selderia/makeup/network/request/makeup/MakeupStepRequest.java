/*
 * Requests the steps of one lesson and parses the "data" object into a Lesson. Its Gson has
 * MActionDeserializer registered for Action, the same parsing LessonSectionsRequest uses. The only
 * parameters are the lesson id and the fixed "dlib" value.
 */
package com.selderia.makeup.network.request.makeup;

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
 * A lesson with the steps (chapters) of its makeup.
 */
public class MakeupStepRequest extends NetResponse {
    private String lessonId;

    public MakeupStepRequest(String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/steps");
        this.lessonId = lessonId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("lessonId", lessonId);
        params.put("dlib", "3");
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // The custom adapter has to be registered before create(); a Gson built without it would
        // not apply MActionDeserializer to Action fields.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Action.class, new MActionDeserializer());
        Gson gson = builder.create();
        // A missing "data" throws JSONException before Gson runs; otherwise false only when Gson
        // yields null.
        result = gson.fromJson(json.getJSONObject("data").toString(), Lesson.class);
        return result != null;
    }
}
