/*
 * Sends one user's hide flag for the mirror and treats any reply that carries a "data" array as
 * success. getParams adds the user id and the flag to the base parameters, and no reply content is
 * kept.
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置是否隐藏
 */
public class HideMirrorRequest extends NetResponse {

    private String userId;
    private boolean hidden;

    public HideMirrorRequest(String userId, boolean hidden) {

        super("https://api.example/makeup/", "witch_mirror/isHide");

        this.userId = userId;
        this.hidden = hidden;

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        // The boolean goes out as the text "true" or "false".
        params.put("isHide", String.valueOf(hidden));

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        // The array is read only to require that it exists; a missing or non-array "data" throws
        // JSONException.
        src.getJSONArray("data");

        return true;

    }

}
