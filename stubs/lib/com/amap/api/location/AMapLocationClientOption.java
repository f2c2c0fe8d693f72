/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): only the
 * members this app calls. The stand-in client answers each startLocation() once from the device's
 * last known fix, so the mode and the once flag are only kept.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean onceLocation = false;

    public enum AMapLocationMode {
        Battery_Saving
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
