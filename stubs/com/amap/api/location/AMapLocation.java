/*
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), which no registry
 * serves (the map2d jar on the class path holds the map only). A plain fix: city, coordinates and
 * an error code (0 for a good fix). Plain fields, so the app's KVDao stores it as JSON.
 */
package com.amap.api.location;

public class AMapLocation {

    String city;
    double latitude;
    double longitude;
    int errorCode;

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
