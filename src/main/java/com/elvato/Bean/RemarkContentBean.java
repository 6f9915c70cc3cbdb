/*
 * Holds three strings for a remark row: content, date and name.
 */
package com.elvato.Bean;

/**
 * One remark row as RemarkAdapter shows it.
 */
public class RemarkContentBean {

    private String content;
    /**
     * A String, not a date type, so it is shown as given with no parsing here.
     */
    private String date;
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
