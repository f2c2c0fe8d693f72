/*
 * Pulls single string fields out of a JSON response text: the top-level Code and Message values,
 * or one entry inside the nested Data object. Each method parses the whole text again on every
 * call and returns an empty string instead of throwing when parsing or lookup fails.
 */
package com.ralrodex.hostay.utils.data.http.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * 获取代码
	 * @param data
	 * @return
	 */
	public static String getCode(String data){
		// Stays empty when the text is not valid JSON or has no Code key, because the
		// JSONException is caught below.
		String code="";
		try {
			JSONObject json=new JSONObject(data);	
			code=json.getString("Code");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return code;		
	}
	/**
	 * 获取描述
	 * @param data
	 * @return
	 */
	public static String getMessage(String data){
		String message="";
		JSONObject json;
		try {
			json=new JSONObject(data);			
			message=(String) json.get("Message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return message;		
	}
	/**
	 * 获取对象Data里的信息（String）
	 * @param data
	 * @return
	 */
	public static String getDataMeage(String data,String key){
		String value="";
		JSONObject json=null;
		try {
			json = new JSONObject(data);
			// Needs Data to be a JSON object, not a string or array; otherwise getJSONObject
			// throws and the empty default is returned.
			JSONObject dataObject=json.getJSONObject("Data");
			value=dataObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
		
	}
}
