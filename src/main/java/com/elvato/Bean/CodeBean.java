package com.elvato.Bean;

/**
 * Plain reply of the back end: a code (200 ok, 401 logged out) and a message.
 */
public class CodeBean {

    private int code;
    private String msg;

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
}
