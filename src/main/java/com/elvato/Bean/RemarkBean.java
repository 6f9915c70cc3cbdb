package com.elvato.Bean;

/**
 * Body of addRemark: the task or report id, the text, and type (1 task, 0 report).
 */
public class RemarkBean {

    private int id;
    private String remark;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
