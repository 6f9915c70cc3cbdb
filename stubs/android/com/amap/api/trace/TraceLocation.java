// Stand-in for the AMap trace SDK track point: a plain value.
package com.amap.api.trace;

/**
 * Holds a track point's position, speed and time, each zero until it is set.
 */
public class TraceLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
