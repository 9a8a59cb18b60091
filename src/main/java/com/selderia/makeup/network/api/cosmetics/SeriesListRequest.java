/*
 * Lists the series of one cosmetics brand. The constructor takes the brand id first and the user
 * id second. getParams sends the brand id unconditionally and the user id only when it is
 * non-empty. parseResponse maps the data object to a ListOfSeries held in result.
 */
package com.selderia.makeup.network.api.cosmetics;

import android.text.TextUtils;

import com.selderia.makeup.beans.v250Beans.ListOfSeries;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌系列列表
 *
 */
public class SeriesListRequest extends NetResponse {
    private String userId;
    private String cosmeticsBrandId;

    public SeriesListRequest(String cosmeticsBrandId, String userId) {
        super("https://api.example/makeup/","cosmetics/listSeries");
        this.cosmeticsBrandId = cosmeticsBrandId;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = super.getParams();
            params.put("cosmeticsBrandId", cosmeticsBrandId);
        // Despite the indentation, this condition governs only the put on the next line.
        if (!TextUtils.isEmpty(userId))
        params.put("userId", userId);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), ListOfSeries.class);
        return result != null;
    }
}
