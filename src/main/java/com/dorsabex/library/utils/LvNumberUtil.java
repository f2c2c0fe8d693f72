/*
 * Formats a double to at most two decimals through BigDecimal.
 */
package com.dorsabex.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具类
 */
public class LvNumberUtil {
    /**
     * 最多保留两位小数, 去掉末尾的0 (120.0 -> "120", 3.456 -> "3.46")
     */
    public static String maxKeepTwoDecimalPlaces(double v) {
        // valueOf goes through Double.toString, so 2.675 rounds to 2.68. toPlainString keeps 100
        // from printing as 1E+2.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
