/*
 * Null-or-empty checks, plus date formatting of epoch times in the device's default time zone.
 */
package com.ralrodex.hostay.utils.common.string;

import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    public static boolean isEmpty(String s) {
        // A string of spaces is not empty here, unlike in the EditText overload, which trims
        // first.
        return s == null || s.length() == 0;
    }

    /**
     * 输入框内容(去掉首尾空格)是否为空
     */
    public static boolean isEmpty(EditText et) {
        return et.getText().toString().trim().length() == 0;
    }

    /**
     * @param time 毫秒
     * @return yyyy-MM-dd
     */
    public static String getSimpleData(long time) {
        // A new SimpleDateFormat is made on each call, so no instance is shared; the class is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * @param time 毫秒
     * @return yyyy-MM-dd HH:mm
     */
    public static String getSimpleData2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * @param time unix时间戳(秒)
     * @return yyyy-MM-dd HH:mm
     */
    public static String getSimpleData3(long time) {
        // Seconds are scaled to milliseconds, so 1500000000 becomes 1500000000000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
    }
}
