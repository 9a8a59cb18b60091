/*
 * Logs in with a third-party account profile, forwarding the union id, nickname, sex and avatar
 * address from a WXUserInfo, and decodes the reply into a UserInfoEntry. Like
 * PortraitUploadRequest it gives NetResponse only an endpoint path.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.WXUserInfo;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebchatLoginRequest extends NetResponse {
    private WXUserInfo wechatUser;

    public WebchatLoginRequest(WXUserInfo wxUserInfo) {
        super("user/loginByWebchat");
        wechatUser = wxUserInfo;
    }

    @Override
    public Map<String, String> getParams() {
        //组装共用请求参数
        Map<String, String> params = super.getParams();

        // The WXUserInfo given to the constructor must be non-null, since its fields are read here
        // when parameters are built.
        params.put("unionId", wechatUser.unionid);
        params.put("nickname", wechatUser.nickname);
        // The numeric sex value is sent as decimal text under the key "gender".
        params.put("gender", String.valueOf(wechatUser.sex));
        params.put("avatar", wechatUser.headimgurl);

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

        return result == null ? false : true;
    }
}
