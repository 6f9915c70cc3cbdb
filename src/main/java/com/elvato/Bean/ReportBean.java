/*
 * Holds a reply envelope whose object is one report: content, address, lat and lng strings, time,
 * author, icon, emergency, an int status, type, a list of image links, a video link and a list of
 * remarks. It has the same report fields as NewReportBean's RecordsDTO minus id and the boolean
 * flag, and RemarksBean has the same three fields as RemarksDTO, but the types are distinct, so
 * moving data between them means copying field by field.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getReportDetail: one report with its remarks.
 */
public class ReportBean {

    private int code;
    private String msg;
    /**
     * Null until setObject runs; getObject().getContent() then throws NullPointerException.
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

        private String content;
        private String addr;
        /**
         * lat and lng are Strings; Double.parseDouble throws NumberFormatException on non-numeric
         * text and NullPointerException on null.
         */
        private String lat;
        private String lng;
        private String createTime;
        private String userName;
        private String headIcon;
        private String emergency;
        /**
         * 0 when unset, so 0 cannot be told apart from a missing status.
         */
        private int status;
        private String type;
        /**
         * Null or a list of link strings; the setter stores the list itself, so later changes to
         * it show through getImgUrl.
         */
        private List<String> imgUrl;
        /**
         * A single String, where images come as a list; null when unset.
         */
        private String videoUrl;
        /**
         * Null until set; each RemarksBean carries its own createTime and userName as text.
         */
        private List<RemarksBean> remarks;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getEmergency() {
            return emergency;
        }

        public void setEmergency(String emergency) {
            this.emergency = emergency;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(List<String> imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public List<RemarksBean> getRemarks() {
            return remarks;
        }

        public void setRemarks(List<RemarksBean> remarks) {
            this.remarks = remarks;
        }

        public static class RemarksBean {

            private String remark;
            /**
             * Text like the report's createTime; ordering the remarks by it needs parsing.
             */
            private String createTime;
            private String userName;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
