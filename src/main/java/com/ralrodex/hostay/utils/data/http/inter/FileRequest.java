/*
 * Callback contract for a file transfer: start, percent progress, then success with the response
 * text and file, or failure with the exception and file.
 */
package com.ralrodex.hostay.utils.data.http.inter;

import java.io.File;

public interface FileRequest {

    //开始
    void onStart();

    //成功
    void onSuccess(String response, File file);

    //失败
    void onFaild(Exception e, File file);

    //进度
    void onProgess(int percent);
}
