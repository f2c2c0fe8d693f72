/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): only the members
 * this app calls. It works on the device's own services: startLocation() takes the newest last
 * known fix of any LocationManager provider, looks up its city with android.location.Geocoder, and
 * hands one AMapLocation to the listener on the main thread. Without a fix (or without the
 * location permission) the AMapLocation carries an error code instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    /** AMap's code for a missing location permission. */
    private static final int ERROR_NO_PERMISSION = 12;
    /** AMap's code for "no location result could be obtained". */
    private static final int ERROR_NO_FIX = 13;

    private Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        Location fix;
        try {
            fix = lastKnownFix();
        } catch (SecurityException e) {
            deliver(error(ERROR_NO_PERMISSION, "缺少定位权限"));
            return;
        }
        if (fix == null) {
            deliver(error(ERROR_NO_FIX, "获取不到定位结果"));
            return;
        }
        final AMapLocation location = new AMapLocation(fix);
        final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(withCity(location, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(location);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        // The fix is still good; the city stays unknown.
                    }
                    deliver(withCity(location, addresses));
                }
            }).start();
        }
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    /**
     * The newest last known fix over all providers, or null.
     */
    private Location lastKnownFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private static AMapLocation withCity(AMapLocation location, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
            location.setCity(addresses.get(0).getLocality());
        }
        return location;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    /**
     * Hands the result to the listener on the main thread, unless the client was stopped meanwhile.
     */
    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
