/*
 * Refreshes the exclusive order index for a city. getParams adds userId conditionally and city
 * unconditionally to the superclass's parameters. parseResponse deserializes the data object into
 * a CustomiseIndex stored in result.
 */
package com.selderia.makeup.network.api.service;

import android.text.TextUtils;

import com.selderia.makeup.beans.v260Beans.CustomiseIndex;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属首先刷新
 */
public class PrivateOrderIndexRequest extends NetResponse{
    private String userId;
    private String city;

    /**
     * 构造器
     *
     * @param userId
     * @param city
     */
    public PrivateOrderIndexRequest(String userId, String city) {
        super("https://api.example/makeup/","private/order/index");
        this.userId = userId;
        this.city = city;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // userId is added only when it is not empty.
        if(!TextUtils.isEmpty(userId)){
            params.put("userId", userId);
        }
        // city has no empty check, so the key is sent even when the constructor got null or an
        // empty string.
        params.put("city", city);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // Success is reported only for a non-null mapped object.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), CustomiseIndex.class);
        return result != null;
    }
}
