/*
 * Posts clientType, channel and version to app/config/ym and reads "data" into a YmConfigEntry,
 * which becomes the result.
 */
package com.selderia.makeup.network.request.config;

import com.selderia.makeup.beans.YmConfigEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings for this client type, channel and version.
 */
public class YmConfigRequest extends NetResponse {
    private int clientType;
    private String channel;
    private String version;

    public YmConfigRequest(int clientType, String channel, String version) {
        super("https://api.makeup.example/makeup/makeup/", "app/config/ym");
        this.clientType = clientType;
        this.channel = channel;
        this.version = version;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // clientType is always sent as its decimal text, e.g. 2 as "2"; buildBody drops a null
        // channel or version.
        params.put("clientType", String.valueOf(clientType));
        params.put("channel", channel);
        params.put("version", version);
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), YmConfigEntry.class);
        // A missing "data" object or a null read makes NetResponse deliver BAD_ANSWER; this parse
        // runs only when the listener is not an HttpResponseListener.
        return result != null;
    }
}
