/*
 * Holds the rank reply. The top level holds code, msg and object, and the object carries two
 * lists, distance and report. Each element of these lists wraps its own data list of
 * name-and-value rows. The nested DistanceBean here is a separate type from the top-level
 * distanceBean class. Setters store references as given, and nothing sorts or checks the rows.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of rank: per period (week, month, year) the km ranking and the report ranking.
 */
public class rankBean {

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
         * Outer lists whose elements each hold one ranking; which index stands for which period is
         * left to the reader.
         */
        private List<DistanceBean> distance;
        private List<ReportBean> report;

        public List<DistanceBean> getDistance() {
            return distance;
        }

        public void setDistance(List<DistanceBean> distance) {
            this.distance = distance;
        }

        public List<ReportBean> getReport() {
            return report;
        }

        public void setReport(List<ReportBean> report) {
            this.report = report;
        }

        public static class DistanceBean {

            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public void setData(List<DataBeanX> data) {
                this.data = data;
            }

            public static class DataBeanX {

                private String name;
                /**
                 * Distance is a String here, while report in DataBean is an int, so km values need
                 * parsing before they can be sorted or charted; for example,
                 * Double.parseDouble("12.3") gives 12.3.
                 */
                private String distance;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDistance() {
                    return distance;
                }

                public void setDistance(String distance) {
                    this.distance = distance;
                }
            }
        }

        public static class ReportBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * A report row: a name and an int count that reads 0 when absent.
             */
            public static class DataBean {

                private String name;
                private int report;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getReport() {
                    return report;
                }

                public void setReport(int report) {
                    this.report = report;
                }
            }
        }
    }
}
