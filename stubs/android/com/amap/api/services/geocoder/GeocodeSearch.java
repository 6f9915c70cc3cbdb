// Stand-in for the AMap search SDK geocoder: hands reverse geocoding to the platform
// android.location.Geocoder on a worker thread and answers on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocodes through the platform Geocoder on a new thread for each call rather than through
 * AMap's service, and ignores the query's radius and coordinate type.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /** AMap's result codes: success, and no answer from the geocoder. */
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILED = 1900;

    private static final int MAX_POIS = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                try {
                    // The POIs are just the geocoder's addresses, with ids 0 to 9 and their
                    // address text as titles.
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), MAX_POIS);
                    if (list != null && !list.isEmpty()) {
                        List<PoiItem> pois = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Address address = list.get(i);
                            LatLonPoint point = address.hasLatitude() && address.hasLongitude()
                                    ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : query.getPoint();
                            pois.add(new PoiItem(String.valueOf(i), point, text(address), ""));
                        }
                        result = new RegeocodeResult(query, new RegeocodeAddress(text(list.get(0)), pois));
                    }
                } catch (Exception e) {
                    // No address: answered below with no result.
                }
                final RegeocodeResult answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Any failure or empty answer gives a null result with code 1900.
                            listener.onRegeocodeSearched(answer, answer != null ? CODE_SUCCESS : CODE_FAILED);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private static String text(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : (address.getFeatureName() != null ? address.getFeatureName() : "");
    }
}
