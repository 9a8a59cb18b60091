/*
 * Submits a password change for a mobile number, backed by a captcha; the three constructor values
 * are sent unchanged alongside the shared parameters.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends NetResponse {
    private String mobile;
    private String captcha;
    private String password;

    public ChangePasswordRequest(String _mobile, String _captcha, String _password) {
        super("https://api.makeup.example/makeup/makeup/", "user/changePassword");
        mobile = _mobile;
        captcha = _captcha;
        password = _password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("password", password);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // The response body is not inspected, so any response that reaches parsing counts as
        // success and result is not assigned.
        return true;
    }
}
