/*
 * Callback that delivers a list of BaseSellBean items in one call.
 */
package com.ralrodex.hostay.base;

import com.ralrodex.hostay.bean.BaseSellBean;

import java.util.List;

/**
 * 自定义回调
 */

public interface CallBackTwo {
    void callback(List<BaseSellBean> baseSellBeen);
}
