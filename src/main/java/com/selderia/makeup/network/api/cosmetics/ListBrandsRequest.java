/*
 * Fetches the initial brand listing. getParams adds userId to the superclass's parameters only
 * when it is non-empty. parseResponse maps the data object onto a BrandMakeupNewCosmetics stored
 * in result and reports success when that mapping is non-null.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.BrandMakeupNewCosmetics;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌 初始
 *
 */
public class ListBrandsRequest extends NetResponse {
    private String userId;

    public ListBrandsRequest(String uid, String userId) {
        super("https://api.example/makeup/", "cosmetics/listBrands");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object data key throws JSONException out of parseResponse instead of
        // returning false.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), BrandMakeupNewCosmetics.class);
        return result != null;
    }
}
