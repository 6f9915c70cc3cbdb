/*
 * Holds the detail reply for one task. The top level holds code, msg and object. The object
 * carries the task's own fields plus three lists: joins for the people, backs for the report-backs
 * and remarks for the notes. Each list element is its own static nested type. Setters keep the
 * exact list given and getters return it unchanged. Nothing is validated or defaulted beyond
 * Java's own zero and null, so every list and string may be null.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getTaskDetail: the task, its people, its report-backs and its remarks.
 */
public class TaskDetailBean {

    private int code;
    private String msg;
    /**
     * The whole task, null until set, so check it before reading any field below.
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

        /**
         * There is no taskId field here, so the bean alone does not say which task it describes.
         */
        private String taskName;
        private String addr;
        /**
         * Latitude and longitude arrive as Strings, so any map or distance step must parse them
         * first; for example, Double.parseDouble("30.5") gives 30.5. A null or non-numeric value
         * throws at that parse, not here.
         */
        private String lat;
        private String lng;
        private String createTime;
        private int emergency;
        /**
         * Plain ints with no range check; they read 0 when absent.
         */
        private int taskStatus;
        private String type;
        /**
         * img and imgUrl are independent lists, and either may be null.
         */
        private List<String> img;
        private List<String> imgUrl;
        private String videoUrl;
        /**
         * The people on the task, each with only a name and an icon.
         */
        private List<JoinsBean> joins;
        /**
         * Report-backs, each with its own status and media, kept apart from the task's status and
         * media above.
         */
        private List<BacksBean> backs;
        private List<RemarksBean> remarks;

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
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

        public int getEmergency() {
            return emergency;
        }

        public void setEmergency(int emergency) {
            this.emergency = emergency;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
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

        public List<JoinsBean> getJoins() {
            return joins;
        }

        public void setJoins(List<JoinsBean> joins) {
            this.joins = joins;
        }

        public List<BacksBean> getBacks() {
            return backs;
        }

        public void setBacks(List<BacksBean> backs) {
            this.backs = backs;
        }

        public List<RemarksBean> getRemarks() {
            return remarks;
        }

        public void setRemarks(List<RemarksBean> remarks) {
            this.remarks = remarks;
        }

        /**
         * A minimal person entry: name and avatar address, both Strings that may be null.
         */
        public static class JoinsBean {

            private String userName;
            private String headIcon;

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
        }

        /**
         * One report-back. Its status is its own int and is not tied to taskStatus by any code
         * here.
         */
        public static class BacksBean {

            private String content;
            private String createTime;
            private int status;
            private String type;
            /**
             * Images and video of this report-back alone; the task's own media are in the outer
             * img, imgUrl and videoUrl.
             */
            private List<String> imgUrl;
            private String videoUrl;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
        }

        /**
         * Has the same three fields as the remark types in TaskBean and ReportListBean but is a
         * distinct class, so converting between them means copying each field.
         */
        public static class RemarksBean {

            private String remark;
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
