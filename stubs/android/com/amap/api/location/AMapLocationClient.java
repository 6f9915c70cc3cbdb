// Stand-in for the AMap SDK location client: delivers the fixes of the platform LocationManager
// (GPS provider) at the option's interval, or one fix when the option asks for one. Each fix is
// first handed to the app's geofence clients, then (with the address parts from the platform
// Geocoder when the option needs an address) to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.fence.GeoFenceClient;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates are the platform's raw GPS values, not the GCJ-02 values AMap returns in mainland
 * China, and the location mode and cache options are ignored: only the GPS provider is asked.
 */
public class AMapLocationClient {
    /** AMap's error code for a missing location permission. */
    private static final int ERROR_NO_PERMISSION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor geocoding = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        geocoding.allowCoreThreadTimeOut(true);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        started = true;
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.isOnceLocation() ? 0 : option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            // A once request may be met at once by the last known GPS fix, however old; with none
            // and no new fix, the listener never hears.
            Location last = option.isOnceLocation() ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
            AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER);
            error.setErrorCode(ERROR_NO_PERMISSION);
            error.setLocationDetail("定位失败：" + e.getMessage());
            post(error);
        }
    }

    public void stopLocation() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    /** Only ends the client's own background notification, which this stand-in never posts. */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        final AMapLocation fix = new AMapLocation(location);
        GeoFenceClient.locationChanged(context, fix);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            post(fix);
            return;
        }
        geocoding.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        fix.setDistrict(orEmpty(address.getSubLocality()));
                        fix.setAddress(orEmpty(address.getAddressLine(0)));
                        fix.setAoiName(orEmpty(address.getPremises()));
                        fix.setPoiName(orEmpty(address.getFeatureName()));
                    }
                } catch (Exception e) {
                    // No address: the fix is still delivered, with empty address parts.
                }
                post(fix);
            }
        });
    }

    private void post(final AMapLocation fix) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // started is false after stopLocation, so queued fixes are dropped then, except a
                // once fix, which stopped the client itself, and errors.
                if (listener != null && (started || option.isOnceLocation() || fix.getErrorCode() != 0)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
