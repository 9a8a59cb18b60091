/*
 * Sends a like for a tag. getParams adds type, flagId and tagId, and adds userId only when it is
 * not empty. parseResponse reads nothing from the body and always returns true, leaving result
 * untouched.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签点赞接口
 */
public class LikeTagRequest extends NetResponse {
    private String userId;
    private int type;
    private String flagId;
    private String tagId;

    public LikeTagRequest(String uid, int type, String flagId, String tagId) {
        super("https://api.example/makeup/","cosmetics/likeTag");
        this.type = type;
        this.flagId = flagId;
        this.tagId = tagId;
        this.userId = uid;
    }

    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = super.getParams();
            // type is converted with String.valueOf, so a type of 2 is sent as "2".
            params.put("type", String.valueOf(type));
            params.put("flagId", flagId);
            params.put("tagId", tagId);
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        return true;
    }
}
