/*
 * Lists cosmetics brands for brand photo bookings. The constructor keeps userId, and getParams
 * puts it into the superclass's parameters unconditionally. parseResponse converts the data object
 * into a SelectCosmeticsBrandEntity stored in result.
 */
package com.selderia.makeup.network.api.service;

import com.selderia.makeup.beans.v260Beans.SelectCosmeticsBrandEntity;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
品牌约拍品牌列表
*/
public class SelectCosmeticsBrandRequest extends NetResponse {
    private String userId;

    /**
     * 构造器
     *
     * @param userId
     */
    public SelectCosmeticsBrandRequest(String userId) {
        super("https://api.example/makeup/", "private/order/selectCosmeticsBrand");
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // There is no empty check here, so a null or empty userId still adds the key.
        params.put("userId", userId);

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), SelectCosmeticsBrandEntity.class);
        return result != null;
    }
}
