/*
 * Holds a reply whose envelope uses status where the other reply beans use code, with the record
 * id nested at data.patrolDataId. Reading it as getData().getPatrolDataId() throws
 * NullPointerException when data was never set.
 */
package com.elvato.Bean;

/**
 * Reply of setStartPatrol: the id of the patrol record.
 */
public class StartedBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int patrolDataId;

        public int getPatrolDataId() {
            return patrolDataId;
        }

        public void setPatrolDataId(int patrolDataId) {
            this.patrolDataId = patrolDataId;
        }
    }
}
