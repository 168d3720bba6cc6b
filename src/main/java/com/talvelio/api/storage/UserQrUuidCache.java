/*
 * Supplies a stable UUID for user QR codes. An in-memory map sits in front of the
 * shared-preferences entry, and a random UUID is generated and saved the first time none is
 * stored. The value stays the same across calls and, through preferences, across restarts.
 */
package com.talvelio.api.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用户二维码UUID缓存类
 */
public class UserQrUuidCache {

	/**
	 * SP Instance
	 */
	private SharedPrefsHelper prefs = null;
	/**
	 * 二维码UUID缓存KEY
	 */
	private final String uuidKey = "USER_QR_UUID";
	/**
	 * 二维码UUID缓存
	 */
	private Map<String, Object> cache = null;

	/**
	 * 构造方法
	 * @param context
	 */
	private UserQrUuidCache(Context context) {
		this.prefs = new SharedPrefsHelper(context);
		cache = new HashMap<String, Object>();
	}
	
	private static UserQrUuidCache instance = null;

	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public  static UserQrUuidCache getInstance(Context context) {
		// A null context before the first creation returns null; later contexts are ignored.
		if (instance == null && (context != null)) {
			synchronized (UserQrUuidCache.class) {
				if (instance == null && (context != null)) {
					instance = new UserQrUuidCache(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取用户二维码UUID
	 * @return
	 */
	public String getUuid() {
		String result = null;

		if (cache.containsKey(uuidKey)) {
			result = (String) cache.get(uuidKey);

		} else {
			result = prefs.getString(uuidKey, null);
			// Also replaces an empty stored string, not just a missing one.
			if (TextUtils.isEmpty(result)) {
				result = UUID.randomUUID().toString();
				prefs.putString(uuidKey, result);
			}

		}
		// Runs on both paths, so later calls are served from memory without reading preferences.
		cache.put(uuidKey, result);
		return result;
	}

}
