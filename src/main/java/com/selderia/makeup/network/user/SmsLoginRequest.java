/*
 * Logs in with a mobile number and an SMS code, sending both alongside the shared parameters and
 * decoding the response's "data" object into a UserInfoEntry.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginRequest  extends NetResponse {
    private String mobile;
    private String code;

    public SmsLoginRequest(String _mobile, String _code) {
        super("https://api.makeup.example/makeup/makeup/", "user/loginBySMSCode");
        mobile = _mobile;
        code = _code;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        params.put("mobile", mobile);
        // The code goes under the key "code", whereas the other captcha-based requests here use
        // "captcha".
        params.put("code", code);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoEntry.class);

        // A null parse result is reported as failure.
        return result == null ? false : true;
    }
}
