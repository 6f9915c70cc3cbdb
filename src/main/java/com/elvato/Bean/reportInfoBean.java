/*
 * Holds the report count reply. The top level holds code, msg and object, and the object holds
 * five int counts with getters and setters. Every count defaults to 0, so a missing key reads the
 * same as a real zero.
 */
package com.elvato.Bean;

/**
 * Reply of reportInfo: report counts.
 */
public class reportInfoBean {

    private int code;
    private String msg;
    /**
     * Null until set; read the counts only after checking it.
     */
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

        private int today;
        /**
         * Counts are stored as given, and no relation among them is enforced here.
         */
        private int total;
        private int week;
        private int month;
        private int year;

        public int getToday() {
            return today;
        }

        public void setToday(int today) {
            this.today = today;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
