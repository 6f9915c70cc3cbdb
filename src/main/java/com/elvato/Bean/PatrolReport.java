/*
 * Holds six String fields for a report: type, content, address, latitude, longitude and emergency,
 * with plain accessors and no checks.
 */
package com.elvato.Bean;

/**
 * The patrolReport part of publishReport.
 */
public class PatrolReport {

    private String type;
    private String content;
    private String addr;
    /**
     * lat and lng are Strings, the same as in the ReportBean and NewReportBean records, so values
     * copy across without conversion.
     */
    private String lat;
    private String lng;
    /**
     * A String like type; neither is limited to set values in this class.
     */
    private String emergency;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }
}
