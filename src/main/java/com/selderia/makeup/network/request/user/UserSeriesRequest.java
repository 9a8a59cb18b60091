/*
 * Requests the cosmetics in the user's bag, optionally narrowed to one type, and parses the
 * reply's "data" object into a ListDefaultFootBean.
 */
package com.selderia.makeup.network.request.user;

import android.text.TextUtils;

import com.selderia.makeup.beans.dinosaur.ListDefaultFootBean;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cosmetics in the user's bag of one type (all types when empty), with those chosen.
 */
public class UserSeriesRequest extends NetResponse {
    private String typeName;
    private String userId;

    public UserSeriesRequest(String typeName, String userId) {
        super("https://api.makeup.example/makeup/", "dinosaur/bag/list");
        this.typeName = typeName;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A null or empty typeName leaves the key out, which asks for all types; userId, by
        // contrast, is always sent.
        if (!TextUtils.isEmpty(typeName)) {
            params.put("typeName", typeName);
        }
        params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; false only when JsonFactory returns null.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), ListDefaultFootBean.class);
        return result != null;
    }
}
