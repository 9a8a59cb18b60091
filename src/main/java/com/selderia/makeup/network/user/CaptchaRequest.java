/*
 * Asks the server for a verification code for a mobile number; the integer type selects which kind
 * of code, and the integer in the response's "data" becomes the result.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends NetResponse {
    private String mobile;
    private int type;

    public CaptchaRequest(String _mobile, int _type) {
        super("https://api.makeup.example/makeup/makeup/", "user/getCaptcha");

        mobile = _mobile;
        type = _type;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        params.put("mobile", mobile);

        // Only types 1 and 2 are forwarded; any other value, such as 0, leaves "type" out of the
        // request entirely.
        if (1 == type) {
            params.put("type", "1");
        } else if (2 == type) {
            params.put("type", "2");
        }

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // getInt throws JSONException if "data" is missing or not numeric, so true is returned
        // only after a successful read.
        result = json.getInt("data");

        return true;
    }
}
