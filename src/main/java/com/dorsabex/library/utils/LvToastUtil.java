/*
 * Shows a short Toast. Call it on a thread with a Looper, usually the main thread.
 */
package com.dorsabex.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class LvToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
