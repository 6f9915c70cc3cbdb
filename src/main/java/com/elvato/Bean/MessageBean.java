/*
 * Holds a reply envelope whose object wraps a list of records, each with an int id, title,
 * content, a createTime string and an int status. Callers reach a row by
 * getObject().getRecords().get(i); either of the two reference levels or the list can be null if
 * never set.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getMessageList: one page of notices.
 */
public class MessageBean {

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
            private String title;
            private String content;
            /**
             * A String, not a date type, so sorting or comparing times needs parsing; string order
             * only matches time order if the format is fixed-width.
             */
            private String createTime;
            /**
             * Reads 0 when unset, so 0 cannot be told apart from a missing status.
             */
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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
        }
    }
}
