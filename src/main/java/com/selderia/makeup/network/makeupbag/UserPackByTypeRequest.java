/*
 * Requests the user's makeup pack for one cosmetics category and parses the reply's data as a
 * single MakeupChoiceEntry object, not a list.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.beans.makeupBag.MakeupChoiceEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPackByTypeRequest extends NetResponse {
    private String cosmeticsTypeName;

    public UserPackByTypeRequest(String cosmeticsTypeName) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/user/mineByType");
        this.cosmeticsTypeName = cosmeticsTypeName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("cosmeticsTypeName", cosmeticsTypeName);
        return map;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Unlike the all-packs request, data must be a JSON object here; an array or a missing
        // field raises JSONException.
        JSONObject data = json.getJSONObject("data");
        result = JsonFactory.fromJson(data.toString(), MakeupChoiceEntry.class);
        return result != null;
    }
}
