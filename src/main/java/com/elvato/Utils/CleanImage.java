/*
 * Callback told the position of a picked image to remove.
 */
package com.elvato.Utils;

/**
 * 删除已选图片的回调
 */
public interface CleanImage {
    void newList(int position);
}
