/*
 * Requests the customise/options settings for an eyelid value and maps the reply to Options.
 * getParams extends the base parameter map with the eyelid and adds userId when it is non-empty.
 * parseResponse converts the "data" object into result and returns false only when conversion
 * yields null.
 */
package com.selderia.makeup.network.request.customise;

import android.text.TextUtils;

import com.selderia.makeup.beans.customise.Options;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置与选项
 */
public class CustomiseOptionsRequest extends NetResponse {
    private int eyelid;
    private String userId;

    public CustomiseOptionsRequest(int eyelid, String userId) {
        super("https://api.cosmetics.example/makeup/", "customise/options");
        this.eyelid = eyelid;
        this.userId = userId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        // Sent as decimal text with no range check, so an eyelid of 0 is still sent as "0".
        paramsMap.put("eyelid", String.valueOf(eyelid));
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userId", userId);
        }
        return paramsMap;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), Options.class);
        return result != null;
    }
}
