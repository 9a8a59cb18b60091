/*
 * Refreshes the home page. getParams passes the superclass's parameters through unchanged.
 * parseResponse deserializes the data object into a DataEntry stored in result and returns false
 * only when that mapping yields null; a missing data object throws JSONException instead.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v260Beans.DataEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页刷新
 */
public class HomePageRequest extends NetResponse {

    /**
     * 构造器
     */
    public HomePageRequest() {
        super("https://api.example/makeup/", "makeup/homePage/index2_6_0");
    }

    @Override
    public Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), DataEntry.class);
        return result != null;
    }
}
