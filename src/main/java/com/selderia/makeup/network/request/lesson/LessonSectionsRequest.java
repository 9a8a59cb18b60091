/*
 * Requests a lesson's sections by type and id and parses them into a Lesson. parseResponse does
 * not go through JsonFactory. It builds its own Gson with MActionDeserializer registered for
 * Action, so Action values inside the lesson are decoded by that deserializer.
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
 * A lesson with its chapters and sections, for studying it step by step.
 */
public class LessonSectionsRequest extends NetResponse {
    /**
     * Sent as decimal text; its values are not checked here.
     */
    private int type;
    private String lessonId;

    public LessonSectionsRequest(int type, String lessonId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/sections");
        this.type = type;
        this.lessonId = lessonId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("type", String.valueOf(type));
        params.put("lessonId", lessonId);
        params.put("dlib", "3");
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A new Gson is built on every parse. The adapter must be registered before create() for
        // the resulting Gson to use it on fields declared as Action.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Action.class, new MActionDeserializer());
        Gson gson = builder.create();
        // The "data" object is turned back into a string for Gson to read; a missing "data" throws
        // JSONException first.
        result = gson.fromJson(json.getJSONObject("data").toString(), Lesson.class);
        return result != null;
    }
}
