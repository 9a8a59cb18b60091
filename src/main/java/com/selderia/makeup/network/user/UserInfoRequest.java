package com.selderia.makeup.network.user;

import android.text.TextUtils;

import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends NetResponse {
    private String mobile;

    public UserInfoRequest(String _mobile) {
        super("https://api.makeup.example/makeup/makeup/", "user/infoNew");
        mobile = _mobile;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // The mobile value is sent under the key userId, and only when it is non-empty.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("userId", mobile);
        }

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Throws JSONException if data is not an object. Returns false when it maps to null.
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoNew.class);

        return result == null ? false : true;
    }
}
