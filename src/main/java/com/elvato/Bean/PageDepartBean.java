/*
 * Holds a reply envelope with a flat list of entries, each only a String id and a name string.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of getChoiceDepartment and getChoicePeople: the departments or people to choose from.
 */
public class PageDepartBean {

    /**
     * An Integer, not int as in the other replies, so it is null when unset, and unboxing it, as
     * in int c = getCode(), then throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private List<ObjectDTO> object;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ObjectDTO> getObject() {
        return object;
    }

    public void setObject(List<ObjectDTO> object) {
        this.object = object;
    }

    public static class ObjectDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
