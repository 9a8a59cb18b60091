/*
 * Requests makeup score rankings for a user around a location. The constructor turns an
 * AMapLocation and a range into longitude and latitude bounds. getParams sends those bounds with
 * the city, and parseResponse reads "data" into a RankScoreEntry.
 */
package com.selderia.makeup.network.mirror;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.beans.mirror.RankScoreEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.PrintUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 妆容得分排名
 */
public class RankScoreRequest extends NetResponse {

    private String userId;
    /**
     * Default city, kept only when no location is given; a non-null location replaces it with
     * location.getCity().
     */
    private String city = "北京市";
    private String longitudes;
    private String latitudes;

    private int range;

    public RankScoreRequest(String userId, AMapLocation location, int range) {
        super("https://api.example/makeup/", "witch_mirror/rankScore");
        this.userId = userId;
        this.range = range;

        if (null != location) {
            city = location.getCity();
            // A longitude or latitude of exactly 0 is treated as no fix, which leaves both bounds
            // null so getParams omits them.
            if (0 != location.getLongitude() && 0 != location.getLatitude()) {
                // Range becomes degrees by dividing by 111, about the kilometres in one degree of
                // latitude, and longitude degrees are widened by 1/cos(latitude). For range 5 at
                // latitude 60, lonOffset = 5/(111*0.5) ≈ 0.0901 and the latitude offset is 5/111 ≈
                // 0.0450.
                double lonOffset = range / (111.0 * Math.cos(Math.toRadians(location.getLatitude())));
                // Longitudes are written larger value first, while latitudes below are written
                // smaller value first.
                longitudes = Double.toString(location.getLongitude() + lonOffset)
                        + "," + Double.toString(location.getLongitude() - lonOffset);
                latitudes = Double.toString(location.getLatitude() - (range / 111.0)) + ","
                        + Double.toString(location.getLatitude() + (range / 111.0));
            }
        }

        PrintUtil.e("TAG", "mLongitudes=" + longitudes);
        PrintUtil.e("TAG", "mLatitudes=" + latitudes);
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        params.put("userId", userId);
        params.put("city", city);

        if (!TextUtils.isEmpty(longitudes)) {

            params.put("longitudes", longitudes);

        }

        if (!TextUtils.isEmpty(latitudes)) {

            params.put("latitudes", latitudes);

        }

        return params;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), RankScoreEntry.class);

        return result != null;

    }

}
