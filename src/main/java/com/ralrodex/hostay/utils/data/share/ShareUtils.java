/*
 * Wraps one private SharedPreferences file, named by Constant.SP_FILE_NAME, behind a singleton.
 * init() opens the file and a single shared Editor into static fields, so it must run before any
 * save or read, or those calls hit null fields. Simple values go through saveObject and the typed
 * getters, which return fixed defaults for missing keys. Arbitrary objects are Java-serialized,
 * Base64-encoded and stored as strings by saveData, then decoded again by getData.
 */
package com.ralrodex.hostay.utils.data.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.ralrodex.hostay.base.Constant;
import com.ralrodex.hostay.entry.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShareUtils {
	private static SharedPreferences.Editor editor;
	private static ShareUtils shareUtils;
	private String TAG = "ShareUtils";
	/**
	 * Can be called repeatedly: each field is only set while still null, so the same file and
	 * editor are reused.
	 */
	public static void init() {
			if (mSharedPreferences == null) {
				mSharedPreferences = MyApplication
						.getAppContext()
						.getSharedPreferences(Constant.SP_FILE_NAME, Context.MODE_PRIVATE);
			}
			if (editor == null)
				editor = mSharedPreferences.edit();
		}
	public static ShareUtils getInstance(){
		if (shareUtils==null) {
			shareUtils=new ShareUtils();
		}
		return shareUtils;
	}
	private static SharedPreferences mSharedPreferences;

	/**
	 * 保存某些简单内容
	 * @param key  通过这个key
	 * @param value  到达该value
	 */
	public void saveObject(String key,Object value){
		// Only Integer, Boolean, String and Long are written; any other type, including null,
		// stores nothing, yet the commit below still runs.
		if (value instanceof Integer) {
			editor.putInt(key, (Integer)value);
		}else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean)value);
		}else if (value instanceof String) {
			editor.putString(key, (String)value);
		}else if (value instanceof Long) {
			editor.putLong(key, (Long)value);
		}
		// commit writes synchronously, so the value is on disk when this returns.
		editor.commit();
	 }
	public int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

	public String getString(String key) {
		return mSharedPreferences.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public long getLong(String key) {
		return mSharedPreferences.getLong(key, 0);
	}
	/**
	 * Defaults to -1 instead of 0, so a missing key differs from a stored zero.
	 */
	public long getLongErr(String key) {
		return mSharedPreferences.getLong(key, -1);
	}
	
	/**
	 * The value must be Serializable; otherwise writeObject throws an IOException, which is
	 * printed, and nothing is stored.
	 */
	public synchronized void saveData(String key,Object value){ 
		//创建字节输出流 
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		try { 
			//创建对象输出流，并封装字节流 
			ObjectOutputStream oos = new ObjectOutputStream(baos); 
			//将对象写入字节流 
			oos.writeObject(value); 
			//将字节流编码成base64的字符窜 
			String temp = new String(Base64.encode( baos.toByteArray(),Base64.DEFAULT)); 
			editor.putString(key, temp); 
			editor.commit(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		}finally{
			if (baos!=null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	} 
	
	public Object getData(String key){ 
		//读取字节 
		String temp=mSharedPreferences.getString(key, "");
		//封装到字节流 
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(temp.getBytes(),Base64.DEFAULT)); 
		try { 
			//相应对象的输入流，从字节流中读取对象 
			ObjectInputStream ois = new ObjectInputStream(bais); 
			// Callers must cast the result to the type that was stored under this key.
			return ois.readObject(); 
		} catch (IOException e) { 
			Log.i(TAG, e.toString());
		} catch (ClassNotFoundException e) { 
			Log.i(TAG, e.toString());
		} 
		return null;
	}
	
	/**
	 * Removes every key in the file, including all those written through ShareManager.
	 */
	public void clearAll() {
		mSharedPreferences.edit().clear().commit();
	}
	
	public void clear(String key) {
		mSharedPreferences.edit().remove(key).commit();
	}

}
