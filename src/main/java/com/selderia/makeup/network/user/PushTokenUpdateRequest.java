/*
 * Registers the device's push token with the server, together with the sound preference, an
 * integer type and, when a location is supplied, the city and coordinates. The constructor copies
 * the needed values out of the AMapLocation up front and keeps no reference to it; getParams then
 * adds only the location values that are present. The integral value from the response's "data"
 * object becomes the result.
 */
package com.selderia.makeup.network.user;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.beans.mainFragment.MainGoldEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenUpdateRequest extends NetResponse {
    private String deviceToken;
    private String pushToken;
    private boolean playSound;

    private String city;
    private String longitude;
    private String latitude;

    private int type;

    public PushTokenUpdateRequest(String _deviceToken, String _pushToken, boolean _playSound,
                                  AMapLocation _daoCity, int _type) {
        super("https://api.makeup.example/makeup/", "message/token/update");

        deviceToken = _deviceToken;
        pushToken = _pushToken;
        playSound = _playSound;
        // With a null location the three location strings stay null and are later left out of the
        // parameters.
        if (_daoCity != null) {
            city = _daoCity.getCity();
            // Coordinates are converted with Double.toString, e.g. 116.4 becomes "116.4".
            longitude = Double.toString(_daoCity.getLongitude());
            latitude = Double.toString(_daoCity.getLatitude());
        }
        type = _type;
    }

    /**
     * 参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        // 平台(Android:1)
        map.put("platform", "1");

        // 设备唯一ID
        map.put("deviceToken", deviceToken);
        // 推送Token
        map.put("pushToken", pushToken);
        // 推送声音
        map.put("isPlaySound", String.valueOf(playSound));

        // TextUtils.isEmpty treats null and "" alike, so a location without a city name still
        // sends coordinates but no city.
        if (!TextUtils.isEmpty(city))
            map.put("city", city);

        if (!TextUtils.isEmpty(longitude))
            map.put("longitude", longitude);

        // Latitude is gated on longitude; the two strings are set together in the constructor, so
        // both are sent or neither.
        if (!TextUtils.isEmpty(longitude))
            map.put("latitude", latitude);

        // type is put unconditionally, including a value of 0.
        map.put("type",String.valueOf(type));

        return map;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            // Only the integral field of the parsed MainGoldEntry is kept, so result holds that
            // value rather than the whole entry.
            result = JsonFactory.fromJson(data.toString(), MainGoldEntry.class).integral;
        }


        // Success is reported regardless of the parsed value.
        return true;
    }
}
