/*
 * Offers a shared instance with two lookups that parse the JSON text again on every call and log
 * any JSONException instead of throwing it.
 */
package com.talvelio.api.lling.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 * 
 */
public class JsonParseUtil {

	private static JsonParseUtil instance = new JsonParseUtil();

	private JsonParseUtil() {
	}

	public static JsonParseUtil getInstance() {
		return instance;
	}

	/**
	 * 从json对象中获取字符串
	 * 
	 * @param json
	 *            json串
	 * @param key
	 *            需要获取的key
	 * @return null值表示没有获取到
	 */
	public String getJsonString(String json, String key) {
		String value = null;
		try {
			JSONObject jsoJSONObject = new JSONObject(json);
			// getString throws for a missing key, so a missing key leaves value null, the same as
			// unparseable JSON.
			value = jsoJSONObject.getString(key);
		} catch (JSONException e) {
			LogUtils.logError("JsonParseUtil", e.getMessage());
			e.printStackTrace();
		}
		return value;
	}

	public boolean isNull2(String json, String key) {
		// The result starts true, so unparseable JSON also reports the key as null.
		boolean result = true;
		try {
			JSONObject jsoJSONObject = new JSONObject(json);
			result = jsoJSONObject.isNull(key);
		} catch (JSONException e) {
			LogUtils.logError("JsonParseUtil", e.getMessage());
		}

		return result;
	}
}
