/*
 * Retrieves the favorites list. getParams adds userId to the superclass's map only when it is
 * neither null nor empty. parseResponse turns the data object into a FavoriteInformationEntry held
 * in result and returns true only when that object is non-null.
 */
package com.selderia.makeup.network.api.service;

import android.text.TextUtils;

import com.selderia.makeup.beans.v260Beans.FavoriteInformationEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class FavoriteListRequest extends NetResponse {
    private String userId;

    public FavoriteListRequest(String userId) {
        super("https://api.example/makeup/", "makeup/repository/favoriteList");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object data key throws JSONException rather than returning false.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), FavoriteInformationEntry.class);
        return result != null;
    }
}
