/*
 * Loads the pack index page. getParams adds userId only when TextUtils.isEmpty reports it
 * non-empty, so a null or "" id is simply left out. parseResponse converts the data object into a
 * MakeUpHomeEntry in result and returns whether that conversion produced a non-null value.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.MakeUpHomeEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PackIndexRequest extends NetResponse {
    private String userId;

    public PackIndexRequest(String userId) {
        super("https://api.example/makeup/","cosmetics/pack/index");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MakeUpHomeEntry.class);
        return result != null;
    }
}
