/*
 * Requests basic information for a technician by city and userId, adding both to the shared
 * parameters and decoding the response's "data" object into an ArtificerBasicInfo stored in
 * result.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明:技师基本信息
 */
public class BasicInfoRequest extends NetResponse {
    private String city;
    private String userId;

    public BasicInfoRequest(String _city, String _userId) {
        super("https://api.makeup.example/makeup/makeup/", "app/index/basicInfo");
        city = _city;
        userId = _userId;
    }

    /**
     * 参数
     */
    @Override
    public Map<String, String> getParams() {
        // Starts from the common parameter map built by NetResponse and adds this request's two
        // fields to it.
        Map<String, String> map = super.getParams();

        map.put("city", city);
        map.put("userId", userId);

        return map;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString()
                , ArtificerBasicInfo.class);

        // A null parse result makes the request report failure.
        return result == null ? false : true;
    }
}
