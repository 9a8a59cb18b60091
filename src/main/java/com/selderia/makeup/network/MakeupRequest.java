/*
 * Posts sampleKey as cosmeticsTypeName to cosmetics/pack/preCreate and reads "data" into a
 * PreCreateEntry. PreCreateRequest uses the same path and result type, with tutorialId instead.
 */
package com.selderia.makeup.network;

import android.content.Context;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.util.JsonFactory;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The colours and drawing methods to try on for one cosmetics type (sampleKey).
 */
public class MakeupRequest extends NetResponse {
    private String sampleKey;

    public MakeupRequest(Context context, String sampleKey) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/preCreate");
        this.sampleKey = sampleKey;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A null sampleKey stays in the map, but buildBody drops null values, so nothing is sent
        // for it.
        params.put("cosmeticsTypeName", sampleKey);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), PreCreateEntry.class);
        return result != null;
    }
}
