/*
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), which no
 * registry serves. Plain: no positioning. Each startLocation delivers one fix, on the main thread,
 * read from the system properties "stub.location.city", "stub.location.lat" and
 * "stub.location.lon"; with no city set the fix carries error code 12 and nothing else.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(readFix());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation readFix() {
        AMapLocation location = new AMapLocation();
        String city = System.getProperty("stub.location.city");
        if (city == null || city.isEmpty()) {
            location.errorCode = 12;
            return location;
        }
        location.city = city;
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "0"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lon", "0"));
        return location;
    }
}
