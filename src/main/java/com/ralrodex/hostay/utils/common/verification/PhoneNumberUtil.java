/*
 * Validates a mobile number with one regular expression.
 */
package com.ralrodex.hostay.utils.common.verification;

public class PhoneNumberUtil {
    /**
     * 是否为大陆手机号: 11位, 1开头, 第二位3-9
     */
    public static boolean isMobile(String s) {
        // matches() tests the whole string, so a "+86" prefix fails.
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
