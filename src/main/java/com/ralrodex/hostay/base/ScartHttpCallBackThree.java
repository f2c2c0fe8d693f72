/*
 * Callback that hands a Pickers object to the listener.
 */
package com.ralrodex.hostay.base;

import com.ralrodex.hostay.customer.Pickers;

/**
 * 选择器数据回调
 */

public interface ScartHttpCallBackThree {
    public void CallBack(Pickers names);

}
