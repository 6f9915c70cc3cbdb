// Stand-in for the AMap search SDK forward-geocoding result (never produced: only reverse
// geocoding is asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
