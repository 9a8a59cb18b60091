/*
 * Loads the exclusive photo booking page. The constructor keeps userId, and getParams always puts
 * it, even when it is null or empty. parseResponse maps the data object into a CustomiseIndexEntry
 * held in result and returns whether that mapping was non-null.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v245Beans.CustomiseIndexEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属约拍
 */
public class PhotographOrderRequest extends NetResponse {
    private String userId;

    /**
     * 构造器
     *
     * @param userId
     */
    public PhotographOrderRequest(String userId) {
        super("https://api.example/makeup/", "private/order/photograph");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("userId", userId);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object data key throws JSONException out of this method.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), CustomiseIndexEntry.class);
        return result != null;
    }
}
