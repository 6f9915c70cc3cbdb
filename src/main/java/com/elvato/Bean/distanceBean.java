/*
 * Holds the distance reply. The top level holds code, msg and object, and the object carries two
 * lists and four km totals. Each list element wraps a single number: people as an int in
 * PeopleListBean, and distance as a double in DistanceListBean. Setters store references as given;
 * doubles default to 0.0 and lists to null when unset.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of distance: people and km per day, and the km totals.
 */
public class distanceBean {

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
         * Two separate lists. Nothing here ties an index in one to the same index in the other, or
         * checks that their sizes match.
         */
        private List<PeopleListBean> peopleList;
        private List<DistanceListBean> distanceList;
        /**
         * Totals are doubles, so sums keep the fraction; for example, 1.5 + 2.25 gives 3.75.
         * Format them before display.
         */
        private double distance;
        private double week;
        private double month;
        private double year;

        public List<PeopleListBean> getPeopleList() {
            return peopleList;
        }

        public void setPeopleList(List<PeopleListBean> peopleList) {
            this.peopleList = peopleList;
        }

        public List<DistanceListBean> getDistanceList() {
            return distanceList;
        }

        public void setDistanceList(List<DistanceListBean> distanceList) {
            this.distanceList = distanceList;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getWeek() {
            return week;
        }

        public void setWeek(double week) {
            this.week = week;
        }

        public double getMonth() {
            return month;
        }

        public void setMonth(double month) {
            this.month = month;
        }

        public double getYear() {
            return year;
        }

        public void setYear(double year) {
            this.year = year;
        }

        /**
         * A wrapper around one int count, so reading a value takes list.get(i).getPeople().
         */
        public static class PeopleListBean {

            private int people;

            public int getPeople() {
                return people;
            }

            public void setPeople(int people) {
                this.people = people;
            }
        }

        public static class DistanceListBean {

            private double distance;

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }
        }
    }
}
