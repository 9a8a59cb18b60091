/*
 * Requests the list of brand makeup packs for one cosmetics category and parses the reply's data
 * array into a List<BrandMakeupCosmetics>. The category name is added to the parent's parameters
 * on every call, and a type token carries the generic list type to the JSON factory.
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
 * 品牌化妆包列表接口
 * 根据品类查询品牌化妆包列表
 */

public class BrandPackListRequest extends NetResponse {
    private String cosmeticsTypeName;

    public BrandPackListRequest(String cosmeticsTypeName) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/brand/list");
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
        // A missing or non-array data field throws JSONException.
        JSONArray data = json.getJSONArray("data");
        Type type = new BrandPackListTypeToken(this).getType();
        result = (List) JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
