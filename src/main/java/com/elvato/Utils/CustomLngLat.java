/*
 * Mutable coordinate pair; the constructor takes latitude first, then longitude.
 */
package com.elvato.Utils;

/**
 * 经纬度坐标
 */
public class CustomLngLat {
    public double latitude;
    public double longitude;

    public CustomLngLat(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
