/*
 * Callback with two overloads passing price and type, one with a position.
 */
package com.ralrodex.hostay.base;

/**
 * 回调价格和type
 */

public interface CallBackOne {
    void callback(String price,int type,int position);
    void callback(String price,int type);
}
