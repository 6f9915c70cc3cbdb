/*
 * Mirrors the report list reply, but for tasks. The top level holds code, msg and object; the
 * object holds the records list and the page count; each record holds its remarks. Setters store
 * the given references and getters return them, so lists are shared, never copied, and nothing is
 * validated. Unlike a report row, a task row keys on a String taskId, carries taskStatus instead
 * of status, and has two image lists, img and imgUrl.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getTaskList: one page of tasks. remark is set on the client only: the row whose remark editor is open.
 */
public class TaskBean {

    /**
     * Reply code; it reads 0 when not set.
     */
    private int code;
    private String msg;
    /**
     * Null until set; test it before reading records or pages.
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
         * This page's task rows in the order received; the getter returns the same list object.
         */
        private List<RecordsBean> records;
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public static class RecordsBean {

            /**
             * The task key is held as a String, so compare it with equals rather than ==.
             */
            private String taskId;
            private String taskName;
            private String addr;
            private String createTime;
            private int emergency;
            /**
             * A bare int with no range check in this class; it reads 0 when absent.
             */
            private int taskStatus;
            private String type;
            /**
             * Two separate image lists. Each stays null when not set, and nothing here keeps them
             * in step.
             */
            private List<String> img;
            private List<String> imgUrl;
            private String videoUrl;
            /**
             * Notes on this task, typed as TaskBean's own RemarksBean, which is not
             * interchangeable with the one in ReportListBean.
             */
            private List<RemarksBean> remarks;
            /**
             * Client-side boolean, separate from the remarks list; it starts false for every new
             * row.
             */
            private boolean remark;

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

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

            public List<RemarksBean> getRemarks() {
                return remarks;
            }

            public void setRemarks(List<RemarksBean> remarks) {
                this.remarks = remarks;
            }

            public boolean isRemark() {
                return remark;
            }

            public void setRemark(boolean remark) {
                this.remark = remark;
            }

            /**
             * Text, time and author of one note; every field is a String and may be null.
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
}
