/*
 * Builds the parameters for the app/index/customise call and turns its reply into an
 * IndexCustomise. getParams adds the city to the base parameters, and adds the user id only when
 * it is non-empty. parseResponse converts the "data" object, keeps it in the inherited result
 * field, and reports whether conversion produced an object.
 */
package com.selderia.makeup.network.request.customise;

import android.text.TextUtils;

import com.selderia.makeup.beans.customise.IndexCustomise;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制首页接口
 */
public class AppIndexCustomiseRequest extends NetResponse {
    private String city;
    private String userId;

    public AppIndexCustomiseRequest(String city, String userId) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/index/customise");
        this.city = city;
        this.userId = userId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("city", city);
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userId", userId);
        }
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), IndexCustomise.class);
        return result != null;
    }
}
