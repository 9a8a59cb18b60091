/*
 * Fetches a list of artificers. getParams adds userId when it is non-empty, then fixed isOneToOne
 * and count values. parseResponse maps the data object into an ArtificersListEntry kept in result.
 */
package com.selderia.makeup.network.api.service;

import android.text.TextUtils;

import com.selderia.makeup.beans.technician.ArtificersListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魔法师列表
 */
public class ArtificersListRequest extends NetResponse {
    private String userId;

    public ArtificersListRequest(String userId) {
        super("https://api.example/makeup/", "artificer/list");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        // Both of these values are constants: isOneToOne is the string "true" and count is
        // String.valueOf(30), that is "30". Neither depends on constructor input.
        params.put("isOneToOne","true");
        params.put("count",String.valueOf(30));
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), ArtificersListEntry.class);
        return result != null;
    }
}
