/*
 * Fetches the home page banner. The request carries only the superclass's parameters, since
 * getParams adds nothing. parseResponse maps the data object onto a MainV260BannerEntity in
 * result.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v260Beans.MainV260BannerEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页banner
 */
public class HomeBannerRequest extends NetResponse {

    /**
     * 构造器
     */
    public HomeBannerRequest() {
        // This base address carries an extra makeup/ segment compared with most requests in this
        // package.
        super("https://api.example/makeup/makeup/", "homePage/screen/advertising");
    }

    @Override
    public Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {

        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), MainV260BannerEntity.class);
        return result != null;
    }

}
