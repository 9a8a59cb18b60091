/*
 * Updates one privacy switch: section chooses which visibility setting is sent and show gives its
 * new value.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySetRequest extends NetResponse {
    private int section;
    private boolean show;

    public PrivacySetRequest(int _section, boolean _show) {
        super("https://api.makeup.example/makeup/makeup/", "user/privacySet");
        section = _section;
        show = _show;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        // Any positive section, e.g. 1, sets the cosmetic pack flag; 0 or a negative value sets
        // the footprint flag instead, so exactly one of the two keys is sent per request.
        if (section > 0) {
            //美妆包
            params.put("cosmeticPackShow", String.valueOf(show));
        } else {
            //足迹
            params.put("footprintShow", String.valueOf(show));
        }

        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // The response is not read; reaching parsing counts as success.
        return true;
    }
}
