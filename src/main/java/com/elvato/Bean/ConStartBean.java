/*
 * Holds a reply envelope whose object is a single boolean rather than a nested type.
 */
package com.elvato.Bean;

/**
 * Reply of setStartConstart: object tells whether a patrol may start.
 */
public class ConStartBean {

    private int code;
    private String msg;
    /**
     * False until set, so isObject cannot tell an unset reply from a false one.
     */
    private boolean object;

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

    public boolean isObject() {
        return object;
    }

    public void setObject(boolean object) {
        this.object = object;
    }
}
