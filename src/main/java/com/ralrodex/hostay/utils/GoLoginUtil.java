/*
 * Redirects to the login screen by reusing the caller's intent. The plain path saves the intended
 * target's class name as an extra, the for-result path uses CODE_LOGIN, and both then replace the
 * component with LoginActivity.
 */
package com.ralrodex.hostay.utils;

import android.app.Activity;
import android.content.Intent;

import com.ralrodex.hostay.entry.LoginActivity;

public class GoLoginUtil {
	public static final String CLASSNAME = "className";
	public static final int CODE_LOGIN = 1;

	/**
	 * 开启登录界面
	 * @param act
	 * @param intent
	 * @param code
     */
	private static void startActivity(Activity act,
									  Intent intent, int code){
		// The original target's class name must be read before setClass overwrites it, and
		// getComponent() is non-null only for an explicit intent.
		if (code == -1) {
			String className = intent.getComponent().getClassName();
			intent.putExtra(CLASSNAME, className);
		}

		intent.setClass(act, LoginActivity.class);
		// A negative request code such as -1 starts the activity with no result returned, while
		// CODE_LOGIN (1) gets one.
		act.startActivityForResult(intent, code);
	}

	/**
	 * 开启登录界面
	 * @param act
	 * @param intent
     */
	public static void startActivity(Activity act,Intent intent){
		startActivity(act, intent, -1);
	}

	public static void startActivityForResult(Activity act,Intent intent){
		startActivity(act, intent, CODE_LOGIN);
	}
}
