/*
 * Wraps Log.i behind a static tag and an on/off switch. Until initLog runs, the tag is "LvLog" and
 * nothing is printed.
 */
package com.dorsabex.library.utils;

import android.util.Log;

/**
 * LOG 工具类, 先调用initLog设置TAG和开关
 */
public class LvLog {
    private static String tag = "LvLog";
    private static boolean open = false;

    public static void initLog(String TAG, boolean isOpen) {
        tag = TAG;
        open = isOpen;
    }

    public static void i(String msg) {
        if (open) {
            Log.i(tag, msg);
        }
    }
}
