/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult): this app only
 * names it as a listener parameter; the stand-in never does reverse geocoding.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
