/*
 * Two callbacks for a list's refresh and load-more actions.
 */
package com.ralrodex.hostay.customer.inter;

/**
 * 刷新监听接口
 */
public interface OnRefreshListener {
    void refresh();

    void loadmore();
}
