package com.ralrodex.hostay.base;

/**
 * 回调价格和type
 */

public interface CallBackOne {
    void callback(String price,int position,int type);
    void callback(String price,int type);
}
