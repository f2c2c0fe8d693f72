/*
 * Typed facade over ShareUtils for app-wide preferences: screen width and height as ints, the
 * current city as a string, and the base address and logged-in user as serialized objects. Each
 * key is a prefix joined to baseStr, so every key written here ends in "minsu". Every call goes
 * through the ShareUtils singleton, whose init must already have run.
 */
package com.ralrodex.hostay.utils.data.share;

import com.ralrodex.hostay.bean.BaseAddSelBean;
import com.ralrodex.hostay.bean.User;

public class ShareManager {

	//单例
	private static ShareManager shareManager = null;

	private final String baseaddress = "BASEADDRESS" + baseStr;
	private final String saveScreenWidth = "SCREEN_WIDTH" + baseStr;
	private final String saveScreenHeight = "SCREEN_HEIHT" + baseStr;
	public static final String baseStr = "minsu";
	public static final String user = "LOGIN" + baseStr;
	public static final String city = "CITY" + baseStr;


	/**
	 * Lazily creates one shared instance; it holds no state beyond the key strings, so all data
	 * lives in the preferences file.
	 */
	public static ShareManager getInstance() {

		if (shareManager == null) {
			shareManager = new ShareManager();
		}
		return shareManager;
	}

	public void saveWidth(int width) {
		ShareUtils.getInstance().saveObject(saveScreenWidth, width);
	}

	/**
	 * Returns 0 when no width has been saved yet, since getInt falls back to 0.
	 */
	public int getWidth() {
		return ShareUtils.getInstance().getInt(saveScreenWidth);
	}

	public void saveHeight(int height) {
		ShareUtils.getInstance().saveObject(saveScreenHeight, height);
	}

	public int getHeight() {
		return ShareUtils.getInstance().getInt(saveScreenHeight);
	}

	public void saveBaseAddress(BaseAddSelBean address) {
		ShareUtils.getInstance().saveData(baseaddress, address);
	}

	/**
	 * Returns null when nothing was saved under this key or the stored bytes cannot be read back,
	 * because getData falls back to null.
	 */
	public BaseAddSelBean getBaseAddress() {
		return (BaseAddSelBean) ShareUtils.getInstance().getData(baseaddress);
	}


    public void saveUser(User loginUser) {
		ShareUtils.getInstance().saveData(user, loginUser);
	}

	public User getUser() {
		// The cast fails if something other than a User was stored under the same key.
		return (User) ShareUtils.getInstance().getData(user);
	}
	
/**************************************记住当前城市************************************************************************************/

	public void saveCity(String cityName) {
		ShareUtils.getInstance().saveObject(city, cityName);
	}
	
	public String getCity() {
		return ShareUtils.getInstance().getString(city);
	}


}
