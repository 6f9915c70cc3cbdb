/*
 * Holds a reply envelope whose object carries an access token string, an int user id and a user
 * name, with plain accessors on each level.
 */
package com.elvato.Bean;

public class LoginBean {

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
         * The accessors keep the underscore, getAccess_token and setAccess_token, so the bean
         * property name matches the field name access_token.
         */
        private String access_token;
        /**
         * 0 when unset, like every int field here.
         */
        private int userId;
        private String userName;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
