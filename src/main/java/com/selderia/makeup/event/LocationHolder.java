/*
 * Wraps one AMapLocation in a public field, set by the constructor.
 */
package com.selderia.makeup.event;

import com.amap.api.location.AMapLocation;

public class LocationHolder {
    public AMapLocation location;
    
    public LocationHolder(AMapLocation location) {
        this.location = location;
    }
}
