/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeQuery): only the members
 * this app calls. The city (AMap's search area) is not used by the stand-in search.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }
}
