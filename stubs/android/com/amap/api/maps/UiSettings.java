// Stand-in for the AMap SDK map gesture settings: keeps the switches it is given.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }
}
