/*
 * Builds the cosmetics detail request. The constructor fixes the base address and path. getParams
 * adds the user, cosmetics and series ids to the superclass's parameter map. parseResponse maps
 * the response's data object onto a CosmeticsDetail and stores it in the inherited result field.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.CosmeticsDetail;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 化妆品详情
 */
public class CosmeticsDetailRequest extends NetResponse {
    private String userId;
    private String cosmeticsId;
    private String seriesId;

    public CosmeticsDetailRequest(String userId,String cosmeticsId, String seriesId) {
        super("https://api.example/makeup/","cosmetics/cosmeticsDetail");
        this.cosmeticsId = cosmeticsId;
        this.seriesId = seriesId;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = super.getParams();
        // Each id is sent only when TextUtils.isEmpty is false, so a null or "" argument leaves
        // that key out instead of sending it blank.
        if (!TextUtils.isEmpty(cosmeticsId))
            params.put("cosmeticsId", cosmeticsId);
        if (!TextUtils.isEmpty(seriesId))
            params.put("seriesId", seriesId);
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException if data is missing or is not an object; the false
        // return covers only a null mapping result.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), CosmeticsDetail.class);
        return result != null;
    }
}
