/*
 * Implemented by BaseActivity and reached from BaseFragment through its host activity.
 */
package com.ralrodex.hostay.base;

/**
 * fragment回调
 */

public interface CallBackValue {
    void callback(int position);
    void callback(int recepitCode,String recepitSchedule);
}
