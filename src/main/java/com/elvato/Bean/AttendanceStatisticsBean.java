/*
 * Gson target for attendance counts. object carries two integers, should and real, matched to JSON
 * keys by name, and either stays 0 when its key is missing.
 */
package com.elvato.Bean;

/**
 * Reply of AttendanceStatistics: people due and people present.
 */
public class AttendanceStatisticsBean {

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
         * Kept as raw counts with no ratio computed here; for example, 8 present of 10 due stays
         * as the two numbers.
         */
        private int should;
        private int real;

        public int getShould() {
            return should;
        }

        public void setShould(int should) {
            this.should = should;
        }

        public int getReal() {
            return real;
        }

        public void setReal(int real) {
            this.real = real;
        }
    }
}
