/*
 * Requests one page of the tips for a lesson section and parses the "data" array into a List of
 * Skill. getParams always sends sectionId and adds lastId only when it is non-empty, so null or ""
 * asks without a cursor.
 */
package com.selderia.makeup.network.request.makeup;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.Skill;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tips users wrote for a lesson step (sectionId), older than the given one.
 */
public class SkillListRequest extends NetResponse {
    private String sectionId;
    /**
     * Paging cursor; null or "" leaves the key out of the parameters.
     */
    private String lastId;

    public SkillListRequest(String sectionId, String lastId) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/skill/list");
        this.sectionId = sectionId;
        this.lastId = lastId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("sectionId", sectionId);
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or not an array.
        JSONArray data = json.getJSONArray("data");
        // The TypeToken keeps the List<Skill> element type for Gson.
        Type type = new TypeToken<List<Skill>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
