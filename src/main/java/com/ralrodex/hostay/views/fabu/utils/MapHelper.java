package com.ralrodex.hostay.views.fabu.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;

/**
 * Wires a map to the device location: the map gets the location source (its activate() receives
 * the map's listener) and shows the my-location layer and button, then the client starts
 * locating and reports to the listener.
 */
public class MapHelper {
    private static MapHelper instance;

    private MapHelper() {
    }

    public static MapHelper getInstance() {
        if (instance == null) {
            instance = new MapHelper();
        }
        return instance;
    }

    public void init(AMap aMap, LocationSource source, AMapLocationClient client, AMapLocationClientOption option, AMapLocationListener listener) {
        // The source is activated before locating starts, so the first fix has a map listener.
        aMap.setLocationSource(source);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationListener(listener);
        client.setLocationOption(option);
        client.startLocation();
    }
}
