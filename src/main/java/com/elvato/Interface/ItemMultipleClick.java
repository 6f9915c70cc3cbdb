/*
 * Callback that receives the departments the user picked, as one list.
 */
package com.elvato.Interface;

import com.elvato.Bean.PageDepartBean;

import java.util.List;

public interface ItemMultipleClick {
    void choose(List<PageDepartBean.ObjectDTO> list);
}
