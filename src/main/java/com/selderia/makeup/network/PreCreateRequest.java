/*
 * Posts tutorialId to cosmetics/pack/preCreate and reads "data" into a PreCreateEntry; the host
 * ends in .example, so serverUrl sends it to the makeup.server server.
 */
package com.selderia.makeup.network;

import android.content.Context;
import android.text.TextUtils;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.util.JsonFactory;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a saved makeup work (tutorialId) is made of, with the colours and methods to edit it.
 */
public class PreCreateRequest extends NetResponse {
    private String tutorialId;

    public PreCreateRequest(Context context, String tutorialId) {
        super("https://api.example/makeup/makeup/", "cosmetics/pack/preCreate");
        this.tutorialId = tutorialId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Without a tutorialId only the userId super adds is sent, the same body a MakeupRequest
        // with a null sampleKey produces.
        if (!TextUtils.isEmpty(tutorialId)) {
            params.put("tutorialId", tutorialId);
        }
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), PreCreateEntry.class);
        // null makes NetResponse deliver BAD_ANSWER rather than success.
        return result != null;
    }
}
