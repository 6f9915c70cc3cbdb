// Stand-in for the AMap SDK location fix: a platform Location with AMap's error code and the
// address parts (taken from the platform Geocoder when the client's option asks for an address).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String locationDetail = "";
    private String district = "";
    private String address = "";
    private String aoiName = "";
    private String poiName = "";
    private String description = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public String getAoiName() {
        return aoiName;
    }

    void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getDescription() {
        return description;
    }
}
