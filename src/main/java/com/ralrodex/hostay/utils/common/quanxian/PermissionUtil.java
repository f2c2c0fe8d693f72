/*
 * Static check that requests camera and storage together on Android M and later, then tests each
 * with ContextCompat.checkSelfPermission. It returns true only when neither is denied. The context
 * must be an Activity on those versions because of the cast, and request code 1 is fixed.
 */
package com.ralrodex.hostay.utils.common.quanxian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 文件描述：权限工具类
 */

public class PermissionUtil {
	/**
	 * 动态获取两个权限
	 * @param context
	 * @return
     */
	public static boolean checkPermision(Context context){
		//是否可以照相
		boolean cam = false;
		//是否可以存储
		boolean sto = false;
		//SDK版本号android M以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//动态申请多个权限
			((Activity) context).requestPermissions(new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 1);
		}

		//判断有没有相机权限
		int selfCam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		//权限有没有
		if(selfCam != PackageManager.PERMISSION_DENIED){
			// Any value other than PERMISSION_DENIED counts as granted.
			cam = true;
		}

		//判断有没有存储权限
		int selfSto = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		//权限有没有
		if (selfSto != PackageManager.PERMISSION_DENIED) {
			sto = true;
		}

		//有没有相机和存储的权限
		if(cam && sto){
			// Example: camera granted and storage denied give cam true and sto false, so the
			// result is false.
			return true;
		}else{
			return false;
		}
	}
}
