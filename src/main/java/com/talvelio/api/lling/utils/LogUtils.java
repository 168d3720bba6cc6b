/*
 * Gates android.util.Log output behind the debug switch and a per-tag enable map. With debug false
 * nothing is logged and each method returns 0. With debug true, logError logs even for tags that
 * are turned off.
 */
package com.talvelio.api.lling.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class LogUtils {
	public static boolean debug = false;

	public static int logDebug(String tag, String msg) {
		int ret = 0;
		if (isTagEnabled(tag))
			ret = Log.d(tag, msg);
		return ret;
	}

	private static Map<String, Boolean> enabledTags = new HashMap<String, Boolean>();

	/**
	 * 设置哪个tag需要日志输出
	 */
	public static void setTagEnabled(String sTag, boolean bool) {
		// Removing and then putting leaves the same map state as a plain put; a tag set to false
		// stays silent for debug and info output even in debug mode.
		if (enabledTags.containsKey(sTag)) {
			if (enabledTags.get(sTag) != bool) {
				enabledTags.remove(sTag);
				enabledTags.put(sTag, bool);
			}
		} else {
			enabledTags.put(sTag, bool);
		}

	}

	private static boolean isTagEnabled(String sTag) {
		boolean enabled = false;
		if (debug) {
			if (enabledTags.containsKey(sTag)) {
				enabled = enabledTags.get(sTag);
			} else {
				// An unknown tag is added as enabled the first time it is checked in debug mode.
				enabledTags.put(sTag, true);
				enabled = true;
			}
		}
		return enabled;
	}

	public static int logInfo(String tag, String msg) {
		int ret = 0;
		if (isTagEnabled(tag)) {
			ret = Log.i(tag, msg);
		}
		return ret;
	}

	public static int logError(String tag, String msg) {
		int ret = 0;
		if (isTagEnabled(tag) || debug) {
			try {
				ret = Log.e(tag, msg);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
