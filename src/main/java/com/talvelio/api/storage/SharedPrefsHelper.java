/*
 * Wraps the private SharedPreferences file "LLING_SDK_cache" for reading and writing strings.
 * putString uses commit, which writes synchronously and blocks the caller until the write
 * finishes.
 */
package com.talvelio.api.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
	
	/**
	 * prefsName
	 */
	private final String prefsName = "LLING_SDK_cache";
	
	private SharedPreferences sharedPrefs = null;
	
	public SharedPrefsHelper(Context context) {
		sharedPrefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
	}
	
	public String getString(String key, String def) {
		return sharedPrefs.getString(key, def);
	}
	
	public void putString(String key, String val) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, val);
		editor.commit();
	}

}
