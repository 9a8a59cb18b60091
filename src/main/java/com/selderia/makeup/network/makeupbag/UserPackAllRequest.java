/*
 * Requests all of the user's makeup packs and parses the reply's data array into a
 * List<MakeupChoiceEntry>.
 */
package com.selderia.makeup.network.makeupbag;

import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户全部化妆包接口
 */

public class UserPackAllRequest extends NetResponse {
    /**
     * The request has no parameters of its own, so getParams is not overridden and the parent's
     * map is used as it is.
     */
    public UserPackAllRequest() {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/user/mineAll");
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        JSONArray data = json.getJSONArray("data");
        Type type = new UserPackAllTypeToken(this).getType();
        result = (List) JsonFactory.fromJson(data.toString(), type);
        return result != null;
    }
}
