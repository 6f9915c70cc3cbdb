/*
 * Gson target whose fields are matched to JSON keys by name. object holds four distance totals,
 * and any total missing from the reply stays 0.0.
 */
package com.elvato.Bean;

/**
 * Reply of getAllXLData: the user's patrol distance in km per period.
 */
public class AllLengthBean {

    /**
     * Status code of the reply; 0 if the key is absent, since the field is a primitive.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no object key, so it must be checked before reading any distance.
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

    /**
     * Each total is stored as sent, with no rounding or unit conversion in this class.
     */
    public static class ObjectBean {

        private double currentDayDistance;
        private double currentWeekDistance;
        private double currentMonthDistance;
        private double currentYearDistance;

        public double getCurrentDayDistance() {
            return currentDayDistance;
        }

        public void setCurrentDayDistance(double currentDayDistance) {
            this.currentDayDistance = currentDayDistance;
        }

        public double getCurrentWeekDistance() {
            return currentWeekDistance;
        }

        public void setCurrentWeekDistance(double currentWeekDistance) {
            this.currentWeekDistance = currentWeekDistance;
        }

        public double getCurrentMonthDistance() {
            return currentMonthDistance;
        }

        public void setCurrentMonthDistance(double currentMonthDistance) {
            this.currentMonthDistance = currentMonthDistance;
        }

        public double getCurrentYearDistance() {
            return currentYearDistance;
        }

        public void setCurrentYearDistance(double currentYearDistance) {
            this.currentYearDistance = currentYearDistance;
        }
    }
}
