/*
 * Sends the typed keyword and parses the reply's "data" array into a List of AssociateSearch. Each
 * instance carries one keyword, and nothing here skips empty input.
 */
package com.selderia.makeup.network.request.search;

import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.search.AssociateSearch;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Words that complete what the user is typing.
 */
public class AssociateRequest extends NetResponse {
    private String keyword;

    public AssociateRequest(String keyword) {
        super("https://api.makeup.example/makeup/", "search/associate");
        this.keyword = keyword;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The keyword is sent as given, even when empty or null; callers that want no request for
        // empty text must check before creating one.
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array.
        JSONArray data = json.getJSONArray("data");
        // The TypeToken keeps the List<AssociateSearch> element type for Gson.
        Type type = new TypeToken<List<AssociateSearch>>() {}.getType();
        result = JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
