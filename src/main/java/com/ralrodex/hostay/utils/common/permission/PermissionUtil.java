/*
 * Requests runtime permissions and reports whether they are granted. On Android M and later each
 * check first asks the Activity to request the permissions with request code 1, then reads
 * ContextCompat.checkSelfPermission. The result reflects the grant state at that moment, while the
 * user's answer comes later through the Activity's permission callback. The array overload stops
 * at the first denied permission.
 */
package com.ralrodex.hostay.utils.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static PermissionUtil permissionUtil;

    /**
     * Created on the first call and shared afterwards.
     */
    public static PermissionUtil getInstance() {
        if (permissionUtil == null)
            permissionUtil = new PermissionUtil();
        return permissionUtil;
    }

    /**
     * 动态获取多个权限
     *
     * @param context
     * @return
     */
    public boolean checkPermission(Context context, String[] permissions) {
        //有没有权限
        boolean isOk = true;
        // Context must be an Activity on Android M and later because of the cast in the request
        // below. Request code 1 is fixed, so the Activity's callback cannot tell this request from
        // others that use 1.
        int num = permissions.length;
        //SDK版本号android M以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态申请多个权限
            ((Activity) context).requestPermissions(permissions, 1);
        }

        for (int i = 0; i < num; i++) {
            int grant = ContextCompat.checkSelfPermission(context, permissions[i]);
            boolean granted = false;
            //权限有没有
            if (grant != PackageManager.PERMISSION_DENIED) {
                granted = true;
            }
            if (!granted) {
                isOk = false;
                // Example: for {storage, camera} with storage granted and camera denied, the
                // second pass sets false and leaves the loop.
                break;
            }
        }
        return isOk;
    }

    /**
     * 动态获取权限
     *
     * @param context
     * @return
     */
    public boolean checkPermission(Context context, String permission) {
        //有没有权限
        boolean isOk = true;
        //SDK版本号android M以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态申请权限
            ((Activity) context).requestPermissions(
                    new String[]{permission}
                    , 1);
        }

        // Below Android M no request is made, so this only reads the grant the app already has.
        int grant = ContextCompat.checkSelfPermission(context, permission);
        //权限有没有
        if (grant == PackageManager.PERMISSION_DENIED) {
            isOk = false;
        }
        return isOk;
    }
}
