/*
 * Holds one list row: a String id, a name and a boolean choose flag.
 */
package com.elvato.Bean;

/**
 * One row of the organisation pop-up list (client side).
 */
public class PopRecycleBean {

    private String id;
    private String organizeName;
    /**
     * Defaults to false; the getter is getChoose, which JavaBeans also accepts for a boolean
     * property.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
