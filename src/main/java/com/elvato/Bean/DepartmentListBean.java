/*
 * Holds a reply envelope with a list of department rows, each carrying an int id, a name, an int
 * own and a boolean chick. The rows are mutable, so a screen can flip chick on the same objects it
 * got from the reply.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * A department list. chick is set on the client only: the rows the user ticked.
 */
public class DepartmentListBean {

    private int code;
    private String msg;
    private List<ObjectDTO> object;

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

    public List<ObjectDTO> getObject() {
        return object;
    }

    public void setObject(List<ObjectDTO> object) {
        this.object = object;
    }

    public static class ObjectDTO {

        /**
         * departId and own start at 0 when unset.
         */
        private int departId;
        public String departName;
        private int own;
        /**
         * Starts false on every newly built row, so no row counts as ticked until setChick(true)
         * is called on it.
         */
        private boolean chick;

        public int getDepartId() {
            return departId;
        }

        public void setDepartId(int departId) {
            this.departId = departId;
        }

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public int getOwn() {
            return own;
        }

        public void setOwn(int own) {
            this.own = own;
        }

        public boolean isChick() {
            return chick;
        }

        public void setChick(boolean chick) {
            this.chick = chick;
        }
    }
}
