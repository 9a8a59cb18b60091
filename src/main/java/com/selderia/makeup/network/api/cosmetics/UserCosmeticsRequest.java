/*
 * Requests the user's own cosmetics list. The no-argument constructor sets only the base address
 * and path. getParams adds userId when it is non-empty. parseResponse maps the data object into a
 * UserBrandMakeupNewCosmetics stored in result.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.UserBrandMakeupNewCosmetics;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的pick
 */
public class UserCosmeticsRequest extends NetResponse {
    private String userId;

    public UserCosmeticsRequest() {
        super("https://api.example/makeup/", "cosmetics/cosmeticsOfUser");
    }

    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        // Success means only that the mapped object is non-null; a missing data key raises
        // JSONException instead.
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), UserBrandMakeupNewCosmetics.class);
        return result != null;
    }
}
