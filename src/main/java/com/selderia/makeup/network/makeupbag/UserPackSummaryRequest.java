/*
 * Fetches a makeup pack summary, optionally for a given user id, and parses the data object into a
 * Summary.
 */
package com.selderia.makeup.network.makeupbag;

import android.text.TextUtils;

import com.selderia.makeup.beans.makeupBag.Summary;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户化妆包摘要接口
 * userId 为空时不传该参数
 */

public class UserPackSummaryRequest extends NetResponse {
    private String userId;

    public UserPackSummaryRequest(String userId) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/user/summary");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // A null or empty userId leaves the key out entirely, so the request then carries only the
        // parent's parameters.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing or non-object data field throws JSONException before result is assigned.
        JSONObject data = json.getJSONObject("data");
        result = JsonFactory.fromJson(data.toString(), Summary.class);
        return result != null;
    }
}
