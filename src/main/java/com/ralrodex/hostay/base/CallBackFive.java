/*
 * Callback that delivers one value of type T to its listener.
 */
package com.ralrodex.hostay.base;

/**
 * 自定义回调
 */

public interface CallBackFive<T> {
    void callback(T object);
}
