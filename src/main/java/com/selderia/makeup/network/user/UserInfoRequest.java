/*
 * Loads a user's profile from user/infoNew, optionally for a given userId, and decodes the
 * response's "data" object into a UserInfoNew.
 */
package com.selderia.makeup.network.user;

import android.text.TextUtils;

import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends NetResponse {
    private String userId;

    public UserInfoRequest(String userId) {
        super("https://api.makeup.example/makeup/makeup/", "user/infoNew");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // The userId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or not an object, so that case
        // surfaces as an exception rather than a false return.
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoNew.class);

        // A null parse result is reported as failure.
        return result == null ? false : true;
    }
}
