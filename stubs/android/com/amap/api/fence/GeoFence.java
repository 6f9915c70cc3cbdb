// Stand-in for the AMap SDK geofence: a polygon, a circle, or (for a district, whose outline
// only AMap's servers know) no area, with the side of it the last fix was on.
package com.amap.api.fence;

import android.location.Location;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    private final String fenceId;
    private final String customId;
    private final List<DPoint> points;
    private final DPoint center;
    private final float radius;
    int status;

    GeoFence(String fenceId, String customId, List<DPoint> points, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.points = points;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    boolean contains(double lat, double lng) {
        if (center != null) {
            float[] result = new float[1];
            Location.distanceBetween(center.getLatitude(), center.getLongitude(), lat, lng, result);
            return result[0] <= radius;
        }
        if (points == null || points.size() < 3) {
            return false;
        }
        // Ray casting on longitude/latitude: count the edges crossed by a ray going east.
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            DPoint a = points.get(i);
            DPoint b = points.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
