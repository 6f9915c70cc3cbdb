// Stand-in for the AMap SDK geofence client: keeps the fences it is given and, as the fixes of
// the app's location clients cross into or out of one, sends the PendingIntent broadcast with
// the extra "event" (GEOFENCE_IN or GEOFENCE_OUT), for the actions set active.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Fences are checked only against fixes that an AMapLocationClient of the same application hands
 * to locationChanged, and each fence's status starts at zero, so once a PendingIntent exists the
 * first fix for a fence always fires IN or OUT if that action is active.
 */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private static final List<WeakReference<GeoFenceClient>> CLIENTS = new ArrayList<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private PendingIntent pendingIntent;
    private GeoFenceListener listener;
    private int activateAction = GEOFENCE_IN;
    private int nextId = 1;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (CLIENTS) {
            CLIENTS.add(new WeakReference<>(this));
        }
    }

    public PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        return pendingIntent;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(List<DPoint> points, String customId) {
        add(new GeoFence(String.valueOf(nextId++), customId, new ArrayList<>(points), null, 0), customId);
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        add(new GeoFence(String.valueOf(nextId++), customId, null, center, radius), customId);
    }

    /** A district fence: its outline is only on AMap's servers, so it is kept with no area. */
    public void addGeoFence(String district, String customId) {
        add(new GeoFence(String.valueOf(nextId++), customId, null, null, 0), customId);
    }

    public void removeGeoFence() {
        fences.clear();
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    private void add(GeoFence fence, final String customId) {
        fences.add(fence);
        final List<GeoFence> created = Collections.singletonList(fence);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Creation always reports error code 0, even for a polygon of fewer than three
                    // points or a district, where the SDK can report an error.
                    listener.onGeoFenceCreateFinished(created, 0, customId);
                }
            }
        });
    }

    private void onFix(Location fix) {
        for (GeoFence fence : new ArrayList<>(fences)) {
            int now = fence.contains(fix.getLatitude(), fix.getLongitude()) ? GEOFENCE_IN : GEOFENCE_OUT;
            if (now == fence.status) {
                continue;
            }
            fence.status = now;
            if ((activateAction & now) != 0 && pendingIntent != null) {
                Intent extras = new Intent();
                extras.putExtra("event", now);
                extras.putExtra("customId", fence.getCustomId());
                extras.putExtra("fenceid", fence.getFenceId());
                try {
                    pendingIntent.send(context, 0, extras);
                } catch (PendingIntent.CanceledException e) {
                    // The receiver side is gone: nothing to tell.
                }
            }
        }
    }

    /** Stand-in wiring: the location clients hand each fix to the fence clients of the same app. */
    public static void locationChanged(Context context, Location fix) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<GeoFenceClient> clients = new ArrayList<>();
        synchronized (CLIENTS) {
            for (Iterator<WeakReference<GeoFenceClient>> it = CLIENTS.iterator(); it.hasNext(); ) {
                GeoFenceClient client = it.next().get();
                if (client == null) {
                    it.remove();
                } else if (client.context == app) {
                    clients.add(client);
                }
            }
        }
        for (GeoFenceClient client : clients) {
            client.onFix(fix);
        }
    }
}
