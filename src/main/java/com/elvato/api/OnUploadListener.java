/*
 * written is bytes sent so far; total is the body's reported length.
 */
package com.elvato.api;

/**
 * 上传进度回调
 */
public interface OnUploadListener {
    void onUpload(long written, long total);
}
