/*
 * Callback for sending an item's remark and clearing its input field.
 */
package com.elvato.Interface;

import android.widget.EditText;

public interface AddRemark {
    public void addRemark(int id, String remark, EditText contentRemark);
}
