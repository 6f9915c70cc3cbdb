/*
 * Holds a reply envelope of an int code, a msg string and a list of organisation entries, each an
 * orgCode and orgName string pair, with plain getters and setters and no checks.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of company: the organisations found for a code.
 */
public class CompanyBean {

    private int code;
    private String msg;
    /**
     * Null until set; the setter keeps the given list itself, so later changes to that list show
     * through getObject.
     */
    private List<ObjectBean> object;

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

    public List<ObjectBean> getObject() {
        return object;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    public static class ObjectBean {

        private String orgCode;
        private String orgName;

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
