package com.elvato.Interface;

public interface ItemClick {
    /**
     * Returns the chosen item's xlname and xlid to the listener.
     */
    public void choose(String xlname,String xlid);
}
