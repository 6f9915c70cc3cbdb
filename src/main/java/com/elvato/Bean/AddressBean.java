/*
 * Gson fills these fields by name, so each field must keep the spelling of its JSON key. code and
 * msg carry the status, and object carries the list of areas.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getArea: the areas under one area.
 */
public class AddressBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no object key.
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

    /**
     * One area entry; id is numeric while areaCode is kept as a string.
     */
    public static class ObjectBean {

        private int id;
        private String areaName;
        private String areaCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }
}
