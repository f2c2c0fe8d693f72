/*
 * Callbacks for a finished download and for a reported number.
 */
package com.ralrodex.hostay.customer.inter;

/**
 * 更新回调接口
 *
 */
public interface UpdateCallBack {
    public void downloadComplite();

    public void getNum(int num);
}
