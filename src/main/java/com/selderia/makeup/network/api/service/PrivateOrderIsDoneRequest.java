/*
 * Asks whether the private order is done. No request-specific parameters are added, since
 * getParams returns the superclass's map unchanged. parseResponse maps the data object into a
 * MainV260HomePtivateEntry stored in result and returns whether it is non-null.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v260Beans.MainV260HomePtivateEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属约拍
 */
public class PrivateOrderIsDoneRequest extends NetResponse {

    /**
     * 构造器
     *
     */
    public PrivateOrderIsDoneRequest() {
        super("https://api.example/makeup/", "private/order/isDone");
    }

    @Override
    public Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MainV260HomePtivateEntry.class);
        return result != null;
    }
}
