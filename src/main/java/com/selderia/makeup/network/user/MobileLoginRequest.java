/*
 * Logs in with a mobile number and password, sent alongside the shared parameters, and maps the
 * response's "data" object to a UserInfoEntry in result, the same entry type the other login
 * requests in this package produce.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginRequest extends NetResponse {
    private String mobile;
    private String password;

    public MobileLoginRequest(String _mobile, String _password) {
        super("https://api.makeup.example/makeup/makeup/", "user/loginByMobile");
        mobile = _mobile;
        password = _password;
    }

    @Override
    public Map<String, String> getParams() {
        //组装共用请求参数
        Map<String, String> params = super.getParams();

        params.put("mobile", mobile);
        params.put("password", password);

        return params;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoEntry.class);

        // A null parse result is reported as failure.
        return result == null ? false : true;
    }
}
