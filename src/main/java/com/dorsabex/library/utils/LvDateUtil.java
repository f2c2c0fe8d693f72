package com.dorsabex.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class LvDateUtil {
    /**
     * 格式化时间
     *
     * @param time    unix时间戳(秒)
     * @param pattern 格式, 例如 "yyyy-MM-dd"
     */
    public static String num_format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }
}
