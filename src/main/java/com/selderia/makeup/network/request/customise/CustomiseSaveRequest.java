/*
 * Sends a clothing style id, a face model id and a birthday to customise/save. getParams adds all
 * three to the base parameters with no emptiness checks, writing the birthday as its long value in
 * decimal text. parseResponse does not read the reply body and always returns true, so result is
 * never set.
 */
package com.selderia.makeup.network.request.customise;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户的设置
 */
public class CustomiseSaveRequest extends NetResponse {
    private String clothingStyleId;
    private String faceModelId;
    private long birthday;

    public CustomiseSaveRequest(String clothingStyleId,String faceModelId,long birthday) {
        super("https://api.cosmetics.example/makeup/", "customise/save");
        this.clothingStyleId = clothingStyleId;
        this.faceModelId = faceModelId;
        this.birthday = birthday;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        paramsMap.put("clothingStyleId", clothingStyleId);
        paramsMap.put("faceModelId", faceModelId);
        paramsMap.put("birthday",String.valueOf(birthday));
        return paramsMap;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        return true;
    }
}
