package com.elvato.Interface;

public interface ItemClick {
    /**
     * Returns the chosen item's xlid and xlname to the listener.
     */
    public void choose(String xlid,String xlname);
}
