/*
 * Shared constants: two API base URLs read from the hostay.api system property with a fallback,
 * the preference file name, a log tag, and status codes from 100 to 116.
 */
package com.ralrodex.hostay.base;

/**
 * 全局常量
 */
public class Constant {
    /**
     * Read once at class initialization. HTTP adds a trailing slash while base does not; with the
     * property unset, HTTP ends in "/api/" and base in "/api".
     */
    public final static String HTTP = System.getProperty("hostay.api", "http://m.hostapp.example/api") + "/";
    public final static String SP_FILE_NAME = "minsutx";
    public static final String LOG_TAG = "applog";

    /**************** 无参数  自定义状态   ****************/
    public final static int STATUS0 = 100;
    /**
     * Each STATUSn equals 100 + n, so STATUS7 is 107.
     */
    public final static int STATUS1 = 101;
    public final static int STATUS2 = 102;
    public final static int STATUS3 = 103;
    public final static int STATUS4 = 104;
    public final static int STATUS5 = 105;
    public final static int STATUS6 = 106;
    public final static int STATUS7 = 107;
    public final static int STATUS8 = 108;
    public final static int STATUS9 = 109;
    public final static int STATUS10 = 110;
    public final static int STATUS11 = 111;
    public final static int STATUS12 = 112;
    public final static int STATUS13 = 113;
    public final static int STATUS14 = 114;
    public final static int STATUS15 = 115;
    public final static int STATUS16 = 116;

    public final static String base = System.getProperty("hostay.api", "http://m.hostapp.example/api");
}
