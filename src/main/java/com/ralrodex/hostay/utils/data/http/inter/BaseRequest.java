/*
 * Base for response handlers. The HTTP layer passes the raw body to baseOnSucess or an exception
 * to baseOnFaild, and subclasses turn these into typed callbacks.
 */
package com.ralrodex.hostay.utils.data.http.inter;

import android.content.Context;

/**
 * 文件描述：返回的结果进行解析的基类
 */
public abstract class BaseRequest {
    /**
     * Optional; subclasses use it to open the login screen on status 100 and skip that step when
     * it is null.
     */
    public Context context;

    //string结果进行自己的解析(例如解析成Bean, string集合等)
    public abstract void baseOnSucess(String res);

    //string结果为异常-->转为页面的失败
    public abstract void baseOnFaild(Exception e);

    public void setContext(Context context) {
        this.context = context;
    }
}
