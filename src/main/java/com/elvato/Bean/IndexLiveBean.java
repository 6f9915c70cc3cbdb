/*
 * Holds a reply envelope whose object is a summary with a count, a distance and a list of people,
 * each with contact, department, organisation, an icon string, a distance string and a position.
 * Data goes three levels deep, IndexLiveBean, then ObjectBean, then LivePeopleBean, and
 * getObject() is null until set. All accessors are plain field reads and writes.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of indexLive: the people patrolling now.
 */
public class IndexLiveBean {

    private int code;
    private String msg;
    private ObjectBean object;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        /**
         * A separate int from livePeople; nothing here ties it to livePeople.size(), so the two
         * can differ.
         */
        private int liveNum;
        /**
         * Kept as a double, while each person's totalDistance is a String, so sums or comparisons
         * across the two need the string parsed first.
         */
        private double distance;
        /**
         * Null until set; callers looping over it must check for null first.
         */
        private List<LivePeopleBean> livePeople;

        public int getLiveNum() {
            return liveNum;
        }

        public void setLiveNum(int liveNum) {
            this.liveNum = liveNum;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public List<LivePeopleBean> getLivePeople() {
            return livePeople;
        }

        public void setLivePeople(List<LivePeopleBean> livePeople) {
            this.livePeople = livePeople;
        }

        public static class LivePeopleBean {

            private String username;
            private String phone;
            private String departName;
            private String orgName;
            private String headIcon;
            private String totalDistance;
            /**
             * Latitude and longitude are doubles that read 0.0 when unset, which is also a real
             * coordinate, so an unset position cannot be told from one at 0,0 by value alone.
             */
            private double lat;
            private double lng;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDepartName() {
                return departName;
            }

            public void setDepartName(String departName) {
                this.departName = departName;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }

            public String getTotalDistance() {
                return totalDistance;
            }

            public void setTotalDistance(String totalDistance) {
                this.totalDistance = totalDistance;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}
