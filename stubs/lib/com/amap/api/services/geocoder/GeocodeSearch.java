/*
 * Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): only the members
 * this app calls. getFromLocationNameAsyn() resolves the address with android.location.Geocoder off
 * the main thread and calls onGeocodeSearched on the main thread: rCode 1000 with the matches (an
 * empty list when nothing matched), or 1804 with a null result when the geocoder failed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves a place name through the platform Geocoder instead of AMap's online search, and asks it
 * for at most one match, so the list handed to onGeocodeSearched never holds more than one
 * address, whereas AMap's search can return several.
 */
public class GeocodeSearch {
    private static final int CODE_OK = 1000;
    /** AMap's code for a network / service failure. */
    private static final int CODE_ERROR = 1804;

    private Context context;
    private OnGeocodeSearchListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        final String name = query.getLocationName();
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(toResult(addresses), CODE_OK);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null, CODE_ERROR);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(toResult(geocoder.getFromLocationName(name, 1)), CODE_OK);
                    } catch (IOException e) {
                        deliver(null, CODE_ERROR);
                    }
                }
            }).start();
        }
    }

    private static GeocodeResult toResult(List<Address> addresses) {
        List<GeocodeAddress> list = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                if (a.hasLatitude() && a.hasLongitude()) {
                    list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
            }
        }
        return new GeocodeResult(list);
    }

    private void deliver(final GeocodeResult result, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, rCode);
            }
        });
    }
}
