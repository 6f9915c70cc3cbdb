/*
 * Holds one parsed reply as plain objects. The outer class carries code, msg and object. The
 * object carries the records list and the page count, and each record carries its own remarks
 * list. Each setter stores the reference it is given, and each getter returns that same reference,
 * so lists are shared rather than copied and nothing is checked. Reference fields stay null and
 * numbers stay 0 until set, so test object and records for null before walking the page.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getReportList: one page of reports. remark is set on the client only: the row whose remark editor is open.
 */
public class ReportListBean {

    /**
     * Status code of the reply; it reads 0 when never set, because int fields default to zero.
     */
    private int code;
    private String msg;
    /**
     * Payload of the reply, null until setObject is called, so getObject().getRecords() throws if
     * no object was set.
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
         * Rows of this page in the order the setter received them; the getter hands back this same
         * list, so edits made through it change the bean.
         */
        private List<RecordsBean> records;
        /**
         * Total page count as sent with the reply; 0 when absent.
         */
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

            private int id;
            private String content;
            private String addr;
            private String createTime;
            private String userName;
            private String headIcon;
            /**
             * Emergency and status are plain ints with no range check here; what their values mean
             * is left to whoever reads them.
             */
            private int emergency;
            private int status;
            private String type;
            /**
             * Image addresses of the report; this is null, not an empty list, when never set.
             */
            private List<String> imgUrl;
            private String videoUrl;
            /**
             * Notes attached to this report, each a RemarksBean with its own text, time and
             * author.
             */
            private List<RemarksBean> remarks;
            /**
             * Shares its word with the remarks list and with RemarksBean.remark but is a boolean;
             * it defaults to false, so each freshly built row starts unflagged.
             */
            private boolean remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public int getEmergency() {
                return emergency;
            }

            public void setEmergency(int emergency) {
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

            /**
             * Boolean getter with the is prefix, so tooling that pairs isRemark with setRemark
             * sees one property named remark.
             */
            public boolean isRemark() {
                return remark;
            }

            public void setRemark(boolean remark) {
                this.remark = remark;
            }

            /**
             * A static nested type of its own, distinct from the RemarksBean types in TaskBean and
             * TaskDetailBean even though the fields match, so instances cannot be assigned across
             * them.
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
