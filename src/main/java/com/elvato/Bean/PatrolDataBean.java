/*
 * Holds a reply envelope whose object wraps a list of records, each with an int id, start and end
 * time strings and a totalDistance string. This top-level type shares its simple name with the
 * nested PatrolData.PatrolDataBean; the two are different types with different fields.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getXLData: one page of the user's patrols.
 */
public class PatrolDataBean {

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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * 0 when unset.
             */
            private int id;
            /**
             * stime and etime are Strings, so a duration needs both parsed first; either may be
             * null when unset.
             */
            private String stime;
            private String etime;
            /**
             * Text as in the other distance fields; parse before summing across records.
             */
            private String totalDistance;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStime() {
                return stime;
            }

            public void setStime(String stime) {
                this.stime = stime;
            }

            public String getEtime() {
                return etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public String getTotalDistance() {
                return totalDistance;
            }

            public void setTotalDistance(String totalDistance) {
                this.totalDistance = totalDistance;
            }
        }
    }
}
