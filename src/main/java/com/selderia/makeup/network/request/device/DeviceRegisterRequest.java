/*
 * Builds the parameters for the device and push token update call and reads one number back from
 * the reply. The constructor only stores the six values. getParams adds them to the superclass map
 * and leaves out any location field that is empty. parseResponse keeps a single field of the
 * parsed reply.
 */
package com.selderia.makeup.network.request.device;

import android.text.TextUtils;

import com.selderia.makeup.beans.mainFragment.MainGoldEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device and its push token with where it is; the answer may carry a gold reward.
 */
public class DeviceRegisterRequest extends NetResponse {
    /**
     * Sent on every call, like pushToken, even when null; only city, longitude and latitude are
     * checked for emptiness.
     */
    private String deviceToken;
    private String pushToken;
    private String city;
    private String longitude;
    private String latitude;
    private boolean playSound;

    public DeviceRegisterRequest(String deviceToken, String pushToken, String city, String longitude, String latitude, boolean playSound) {
        super("https://api.makeup.example/makeup/", "message/token/update");
        this.deviceToken = deviceToken;
        this.pushToken = pushToken;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.playSound = playSound;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("platform", "1");
        params.put("deviceToken", deviceToken);
        params.put("pushToken", pushToken);
        // String.valueOf sends the text "true" or "false".
        params.put("isPlaySound", String.valueOf(playSound));
        // TextUtils.isEmpty treats null and "" alike, so a missing location leaves the key out
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        params.put("type", "0");
        return params;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // Unlike the other requests, result gets the integral field of the parsed MainGoldEntry,
        // not the entry itself, and the method returns true once that value is read. A reply
        // without a "data" object throws JSONException from getJSONObject.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), MainGoldEntry.class).integral;
        return true;
    }
}
