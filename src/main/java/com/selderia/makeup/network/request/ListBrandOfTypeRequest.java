/*
 * Requests the brand list for a pack type, adding the user id only when it is non-empty. It reads
 * the reply's data as a JSON array and converts it into a List<BrandType> using the type captured
 * by BrandTypeListToken.
 */
package com.selderia.makeup.network.request;

import android.text.TextUtils;

import com.selderia.makeup.beans.newBags.BrandType;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 功能: 根据用户包类型获取品牌列表
 */
public class ListBrandOfTypeRequest extends NetResponse<List<BrandType>> {
    private String packType;
    private String userId;


    public ListBrandOfTypeRequest(String packType, String userId) {
        super("https://api.makeup.example/makeup/",
                "cosmetics/listBrandOfType");
        this.packType = packType;
        this.userId = userId;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("cosmeticsPackType", packType);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }


    @Override
    public boolean parseResponse(org.json.JSONObject response) throws org.json.JSONException {
        // getJSONArray throws JSONException if data is absent or is an object, so this endpoint is
        // expected to return an array.
        org.json.JSONArray brandList = response.getJSONArray("data");
        // The token exists only to supply the parameterized type. Passing List.class instead would
        // lose the element type, and Gson would not build BrandType elements.
        Type listType = new BrandTypeListToken(this).getType();
        result = JsonFactory.fromJson(brandList.toString(), listType);
        return result != null;
    }
}
