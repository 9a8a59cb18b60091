/*
 * Queries the user's makeup pack contents for one category and brand, sending both as parameters,
 * and parses the data object into a MakeupUserListEntry.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.beans.makeupBag.MakeupUserListEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户化妆包
 * 根据品类和品牌查询
 */

public class UserPackDetailRequest extends NetResponse {
    private String cosmeticsTypeName;
    private String brandId;

    public UserPackDetailRequest(String cosmeticsTypeName, String brandId) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/user/list");
        this.cosmeticsTypeName = cosmeticsTypeName;
        this.brandId = brandId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // Both keys are put on every call, with no empty check of the kind used in the summary
        // request.
        map.put("cosmeticsTypeName", cosmeticsTypeName);
        map.put("brandId", brandId);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        // result holds a single entry object, and the returned boolean reports whether the factory
        // produced one.
        result = JsonFactory.fromJson(data.toString(), MakeupUserListEntry.class);
        return result != null;
    }
}
