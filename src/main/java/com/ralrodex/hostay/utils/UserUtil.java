/*
 * Reads the stored user from ShareManager, where any stored user counts as logged in. The token
 * and id fall back to an empty string when none is stored.
 */
package com.ralrodex.hostay.utils;

import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.utils.data.share.ShareManager;

public class UserUtil {
	public static boolean isLogined(){
		User user = getUser();
		if(user != null)
			return true;
		else return false;
	}

	public static User getUser(){
		return ShareManager.getInstance().getUser();
	}

	public static String getToken(){
		String token = "";
		// Gives an empty string rather than null when no user is stored.
		if(getUser() != null){
			token = getUser().getToken();
		}
		return token;
	}

	public static String getUserId(){
		String userid = "";
		if(getUser() != null){
			userid = getUser().getUser_id();
		}
		return userid;
	}
}
