/*
 * Saves the user's makeup pack for a category, sending the category name and the pack text as two
 * parameters.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户化妆包
 */

public class UserPackSaveRequest extends NetResponse {
    private String cosmeticsTypeName;
    private String cosmeticsPack;

    public UserPackSaveRequest(String cosmeticsTypeName, String cosmeticsPack) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/user/save");
        this.cosmeticsPack = cosmeticsPack;
        this.cosmeticsTypeName = cosmeticsTypeName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("cosmeticsTypeName", cosmeticsTypeName);
        map.put("cosmeticsPack", cosmeticsPack);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // The returned object is discarded; the call only makes a reply without a data object fail
        // with JSONException instead of returning true.
        json.getJSONObject("data");
        return true;
    }
}
