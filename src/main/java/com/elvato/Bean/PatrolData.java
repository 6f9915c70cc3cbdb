/*
 * Holds a message with an int type and a nested patrol payload: the user, department and
 * organisation ids, a user name, an int status, a totalDistance string and a locus list of points,
 * each with latitude, longitude and an int inLimit. Inside this file the name PatrolDataBean means
 * the nested class, which shadows the top-level PatrolDataBean of the same package, so code
 * elsewhere must write PatrolData.PatrolDataBean to reach this one.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Frame sent on the websocket: type 0 start, 2 update, -1 end, with the patrol and its track.
 */
public class PatrolData {

    /**
     * 0 when unset; nothing here restricts it to particular values.
     */
    private int type;
    private PatrolDataBean patrolData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PatrolDataBean getPatrolData() {
        return patrolData;
    }

    public void setPatrolData(PatrolDataBean patrolData) {
        this.patrolData = patrolData;
    }

    public static class PatrolDataBean {

        private int status;
        /**
         * Null until set; each LocusBean is one point, and a List keeps the points in the order
         * they were added.
         */
        private List<LocusBean> locus;
        /**
         * A String, like the totalDistance in IndexLiveBean, so it must be parsed before
         * arithmetic.
         */
        private String totalDistance;
        private int userId;
        private int departId;
        private int orgId;
        private String userName;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<LocusBean> getLocus() {
            return locus;
        }

        public void setLocus(List<LocusBean> locus) {
            this.locus = locus;
        }

        public String getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(String totalDistance) {
            this.totalDistance = totalDistance;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getDepartId() {
            return departId;
        }

        public void setDepartId(int departId) {
            this.departId = departId;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public static class LocusBean {

            private double latitude;
            private double longitude;
            /**
             * An int per point rather than a boolean; it reads 0 when unset.
             */
            private int inLimit;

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

            public int getInLimit() {
                return inLimit;
            }

            public void setInLimit(int inLimit) {
                this.inLimit = inLimit;
            }
        }
    }
}
