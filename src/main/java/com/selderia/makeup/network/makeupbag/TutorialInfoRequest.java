/*
 * Requests the details of one tutorial and parses the reply's data object into a
 * TutorialInfoEntry. The optional id and color-map string join the parent's parameters only when
 * non-empty. Parsing uses its own Gson instance so that Action values go through
 * MActionDeserializer.
 */
package com.selderia.makeup.network.makeupbag;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.MActionDeserializer;
import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教程详情
 */

public class TutorialInfoRequest extends NetResponse {
    private String tutorialId;
    private String methodColorMap;

    public TutorialInfoRequest(String tutorialId, String methodColorMap) {
        super("https://api.example/makeup/makeup/", "tutorial/info");
        this.tutorialId = tutorialId;
        this.methodColorMap = methodColorMap;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // TextUtils.isEmpty is true for both null and "", so either case leaves the key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(tutorialId)) {
            map.put("tutorialId", tutorialId);
        }
        if (!TextUtils.isEmpty(methodColorMap)) {
            map.put("methodColorMap", methodColorMap);
        }
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each Action-typed field inside TutorialInfoEntry is built by this deserializer, which is
        // why the shared JSON factory is not used here.
        gsonBuilder.registerTypeAdapter(Action.class, new MActionDeserializer());
        Gson gson = gsonBuilder.create();
        result = gson.fromJson(data.toString(), TutorialInfoEntry.class);
        return result != null;
    }
}
