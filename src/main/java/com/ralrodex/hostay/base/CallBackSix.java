/*
 * Callback reporting an integer status together with a URL data string.
 */
package com.ralrodex.hostay.base;

/**
 * code
 */

public interface CallBackSix {
    void callBack(int status, String urldata);
}
