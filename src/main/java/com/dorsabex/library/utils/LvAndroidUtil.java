/*
 * Reads the running app's own versionName from PackageManager, using the Context that LvUtils
 * holds.
 */
package com.dorsabex.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App 信息工具类, 需要先 LvUtils.init(Context)
 */
public class LvAndroidUtil {
    /**
     * @return 当前App的versionName, 取不到时返回""
     */
    public static String getVersionName() {
        Context context = LvUtils.getContext();
        try {
            // Flag 0 asks for only the basic PackageInfo, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is a checked exception, so it has to be caught here.
            return "";
        }
    }
}
