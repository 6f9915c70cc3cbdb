/*
 * Holds a reply envelope whose object wraps a list of records, each a title string and an html
 * string; the extra ObjectBean level means callers read getObject().getRecords().
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getTxtList: the introduction pages.
 */
public class IntroduceBean {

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
         * Null until set; both this list and object must be checked before a loop.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String title;
            /**
             * Stored as raw text with no escaping or checks here; whatever displays it decides how
             * markup is handled.
             */
            private String html;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHtml() {
                return html;
            }

            public void setHtml(String html) {
                this.html = html;
            }
        }
    }
}
