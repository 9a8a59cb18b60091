/*
 * Requests the current user's brand makeup packs for one cosmetics category and parses the reply
 * into a List<BrandMakeupCosmetics>. The constructor fixes the endpoint and keeps the category
 * name, which getParams adds to the parent's map. parseResponse passes the data array to the JSON
 * factory with a type token, so the generic element type is not lost to erasure.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的品牌化妆包接口
 * 根据品类名称查询当前用户的品牌化妆包
 */

public class BrandMinePackRequest extends NetResponse {
    private String cosmeticsTypeName;

    public BrandMinePackRequest(String cosmeticsTypeName) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/brand/mine");
        this.cosmeticsTypeName = cosmeticsTypeName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("cosmeticsTypeName", cosmeticsTypeName);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing or non-array data field throws JSONException before result is assigned.
        JSONArray data = json.getJSONArray("data");
        Type type = new BrandMinePackTypeToken(this).getType();
        result = (List) JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
