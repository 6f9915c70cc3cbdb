/*
 * Holds a reply envelope whose object carries a user's int id, int department id, int organisation
 * id and name string, read and written only through plain accessors.
 */
package com.elvato.Bean;

/**
 * Reply of getUserInfo: the logged-in user.
 */
public class InfoBean {

    private int code;
    private String msg;
    /**
     * Null until setObject runs; getObject().getId() throws NullPointerException in that case.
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
         * The three int ids start at 0 when unset, so 0 here cannot be told apart from a missing
         * value.
         */
        private int id;
        private int departId;
        private int orgId;
        private String userName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDepartId() {
            return departId;
        }

        public void setDepartId(int departId) {
            this.departId = departId;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
