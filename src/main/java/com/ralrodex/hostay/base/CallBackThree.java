/*
 * Callback that delivers a whole list of T items in one call.
 */
package com.ralrodex.hostay.base;

import java.util.List;

/**
 * 自定义回调
 */

public interface CallBackThree<T> {
    void callback(List<T> object);
}
