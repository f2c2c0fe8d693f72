/*
 * Callback that reports a single integer status to the caller that registered it.
 */
package com.ralrodex.hostay.base;

/**
 * 回调注册成功之后的状态
 */

public interface CallBackSeven {
    void callBack(int status);
}
