/*
 * Listener that is told the position of a clicked item.
 */
package com.ralrodex.hostay.base;

/**
 * 点击事件的接口
 */

public interface MyOnItemClickListener {
    void itemClick(int position);

}
