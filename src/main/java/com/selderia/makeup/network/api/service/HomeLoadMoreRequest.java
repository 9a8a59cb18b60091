/*
 * Requests more home page content keyed by a lastDay value. The constructor keeps lastDay and
 * getParams sends it under that key. parseResponse maps the data object into a NewHotLoadMoreEntry
 * stored in result.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v260Beans.NewHotLoadMoreEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLoadMoreRequest extends NetResponse{
    private String lastDay;

    /**
     * 构造器
     *
     */
    public HomeLoadMoreRequest(String lastDay) {
        super("https://api.example/makeup/", "makeup/homePage/index2_6_0/more");
        this.lastDay = lastDay;
    }

    @Override
    public Map<String,String> getParams(){
        Map<String, String> params = super.getParams();
        // lastDay is put without an empty check, so the key is present even for a null or empty
        // value.
        params.put("lastDay" ,lastDay);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), NewHotLoadMoreEntry.class);
        return result != null;
    }
}
