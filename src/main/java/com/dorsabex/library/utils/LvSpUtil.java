/*
 * Holds one static SharedPreferences opened in private mode. Each initSp call replaces it, so the
 * last name passed wins.
 */
package com.dorsabex.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class LvSpUtil {
    private static SharedPreferences sp;

    /**
     * 打开(或创建)指定名字的SharedPreferences文件, 在LvUtils.init之后调用
     *
     * @param spName SharedPreferences名
     */
    public static void initSp(String spName) {
        sp = LvUtils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
