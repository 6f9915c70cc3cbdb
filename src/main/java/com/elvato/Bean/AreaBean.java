/*
 * Gson target describing patrol areas as nested lists. object holds an area string and a datalist,
 * and each datalist entry may carry polygons (polyVO) and circles (cycleVO). Fields are matched to
 * JSON keys by name.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getAreaInfo: the patrol areas. Points are [lng, lat].
 */
public class AreaBean {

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

        private List<DatalistBean> datalist;
        /**
         * The area as one string, kept beside the list of shapes.
         */
        private String area;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * One entry can hold both polygons and circles; either list is null when its key is
         * absent.
         */
        public static class DatalistBean {

            private List<PolyVOBean> polyVO;
            private List<CycleVOBean> cycleVO;

            public List<PolyVOBean> getPolyVO() {
                return polyVO;
            }

            public void setPolyVO(List<PolyVOBean> polyVO) {
                this.polyVO = polyVO;
            }

            public List<CycleVOBean> getCycleVO() {
                return cycleVO;
            }

            public void setCycleVO(List<CycleVOBean> cycleVO) {
                this.cycleVO = cycleVO;
            }

            public static class PolyVOBean {

                /**
                 * Each inner list is one vertex of two numbers, so a triangle is three inner
                 * lists.
                 */
                private List<List<Double>> paths;

                public List<List<Double>> getPaths() {
                    return paths;
                }

                public void setPaths(List<List<Double>> paths) {
                    this.paths = paths;
                }
            }

            public static class CycleVOBean {

                /**
                 * Centre as a two-element list in the same pair order as the polygon vertices, not
                 * as a typed point.
                 */
                private List<Double> center;
                /**
                 * Radius as a double; 0.0 when the key is missing.
                 */
                private double radius;

                public List<Double> getCenter() {
                    return center;
                }

                public void setCenter(List<Double> center) {
                    this.center = center;
                }

                public double getRadius() {
                    return radius;
                }

                public void setRadius(double radius) {
                    this.radius = radius;
                }
            }
        }
    }
}
