/*
 * Lazily created singleton that maps named checks to PermissionUtil, each passing a fixed Android
 * permission string. cam_sto checks storage and camera together.
 */
package com.ralrodex.hostay.utils.common.permission;

import android.content.Context;

public class PermissionManager {
    private static PermissionManager permissionManager;

    String location = "android.permission.ACCESS_COARSE_LOCATION";
    String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
    String camera = "android.permission.CAMERA";
    String phone = "android.permission.CALL_PHONE";

    public static PermissionManager getInstance() {
        if (permissionManager == null)
            permissionManager = new PermissionManager();
        return permissionManager;
    }

    /**
     * The context is passed on to PermissionUtil, which casts it to Activity on Android M and
     * later, so callers must pass an Activity there.
     */
    public boolean location(Context context) {
        return PermissionUtil.getInstance().checkPermission(context, location);
    }

    public boolean camera(Context context) {
        return PermissionUtil.getInstance().checkPermission(context, camera);
    }

    public boolean phone(Context context) {
        return PermissionUtil.getInstance().checkPermission(context, phone);
    }

    /**
     * Returns true only when storage and camera are both granted, for example false if storage is
     * granted but camera is not.
     */
    public boolean cam_sto(Context context) {
        String[] per = new String[]{storage, camera};
        return PermissionUtil.getInstance().checkPermission(context, per);
    }
}
