/*
 * Calls app/shareIntegral with a soaId and reads back a MainGoldEntry. getParams adds soaId
 * unconditionally. parseResponse converts the "data" object and stores it in result.
 */
package com.selderia.makeup.network.request.lesson;

import com.selderia.makeup.beans.mainFragment.MainGoldEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享积分接口
 */
public class ShareIntegralRequest extends NetResponse {
    private String soaId;

    public ShareIntegralRequest(String soaId) {
        super("https://api.cosmetics.example/makeup/makeup/", "app/shareIntegral");
        this.soaId = soaId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("soaId", soaId);
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        JSONObject jo = response.getJSONObject("data");
        if(jo!=null){
            result = JsonFactory.fromJson(jo.toString(), MainGoldEntry.class);
        }
        // Returns true once "data" has been read, even if conversion produced null.
        return true;
    }
}
