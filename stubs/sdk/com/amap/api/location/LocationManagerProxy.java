// Stand-in for the AMap location SDK (com.amap.api.location): one fix from system properties amap.latitude/longitude/adCode/province/city.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private AMapLocationListener listener;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * Delivers at most one fix, read from system properties, and none while they are unset, unlike
     * AMap, which keeps reporting fixes every minTime.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
        String lat = System.getProperty("amap.latitude");
        String lng = System.getProperty("amap.longitude");
        listener = l;
        if (lat == null || lng == null)
            return;
        final AMapLocation location = new AMapLocation(provider);
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setAdCode(System.getProperty("amap.adCode"));
        location.setProvince(System.getProperty("amap.province"));
        location.setCity(System.getProperty("amap.city"));
        final AMapLocationListener target = l;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == target)
                    target.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener l) {
        if (listener == l)
            listener = null;
    }

    public void destory() {
        listener = null;
    }
}
