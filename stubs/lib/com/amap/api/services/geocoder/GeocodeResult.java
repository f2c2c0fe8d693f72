/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): only the
 * members this app calls.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
