/*
 * Sends a mobile number, captcha and password to the user/logon endpoint and decodes the returned
 * "data" object into a UserInfoEntry held in result.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogonRequest extends NetResponse {
    private String mobile;
    private String captcha;
    private String password;

    public LogonRequest(String _mobile, String _captcha, String _password) {
        super("https://api.makeup.example/makeup/makeup/", "user/logon");
        mobile = _mobile;
        captcha = _captcha;
        password = _password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // All three fields are put unconditionally, unlike requests here that skip empty values,
        // so empty strings are still sent.
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("password", password);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoEntry.class);

        // Failure is reported when parsing yields null.
        return result == null ? false : true;
    }
}
