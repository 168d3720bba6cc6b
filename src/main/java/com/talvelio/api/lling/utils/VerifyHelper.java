/*
 * Parses raw key strings into OpenKey objects for a set of accounts. Given a Context, it
 * broadcasts an action for any key that fails to parse, fails the time check or the account check,
 * or is about to expire. verifyKeys keeps, in input order, the keys that parsed and report
 * isValid; isSupportedType is a separate type check.
 */
package com.talvelio.api.lling.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvelio.api.lling.OpenKey;
import com.talvelio.api.lling.exception.AccountVerifyException;
import com.talvelio.api.lling.exception.OpenKeyException;
import com.talvelio.api.lling.exception.OpenKeyValidityException;

import java.util.ArrayList;
import java.util.List;

public class VerifyHelper {
	static {
		LogUtils.setTagEnabled("LLingVerifyHelper", true);
	}

	private OpenKey verifyKey(Context ctx, String[] accounts, String keyData) {
		OpenKey openKey = null;
		String action = null;
		try {
			openKey = new OpenKey(accounts, keyData);
			// A key that is about to expire still gets a warning action, but it is returned for
			// use.
			if (openKey.isExpiringSoon()) {
				// 密钥马上到期
				action = "com.talvelio.act.LLING_KEY_TIME_SOON_VERIFY_WARN";
			}
		} catch (OpenKeyException e) {
			// On any of these exceptions openKey stays null, so verifyKeys drops the key.
			action = "com.talvelio.act.LLING_KEY_FORMAT_ERROR";
			LogUtils.logError("LLingVerifyHelper", "" + e.getMessage());
		} catch (OpenKeyValidityException e) {
			action = "com.talvelio.act.LLING_KEY_TIME_VERIFY_ERROR";
			LogUtils.logError("LLingVerifyHelper", "" + e.getMessage());
		} catch (AccountVerifyException e) {
			action = "com.talvelio.act.LLING_KEY_ACCOUNT_VERIFY_ERROR";
			LogUtils.logError("LLingVerifyHelper", "" + e.getMessage());
		}

		if (action != null) {
			LogUtils.logInfo("LLingVerifyHelper", "解析异常，开始发送广播");
			Bundle b = new Bundle();
			// The broadcast carries the raw key string under OPEN_KEY so a listener can tell which
			// key was affected.
			b.putString("OPEN_KEY", keyData);
			sendAction(ctx, action, b);
		} else {
			LogUtils.logInfo("LLingVerifyHelper", "null == action");
		}
		return openKey;
	}

	private void sendAction(Context ctx, String action, Bundle b) {
		Intent intent = new Intent(action);
		if (b != null)
			intent.putExtras(b);
		// With a null Context the intent is built but not sent.
		if (ctx != null)
			ctx.sendBroadcast(intent);
	}

	public List<OpenKey> verifyKeys(Context ctx, String[] accounts, String[] keyData) {
		List<OpenKey> openKeys = new ArrayList<OpenKey>();

		for (String key : keyData) {
			OpenKey openKey = verifyKey(ctx, accounts, key);
			if (openKey != null && openKey.isValid()) {
				openKeys.add(openKey);
			}
		}
		return openKeys;
	}

	public boolean isSupportedType(int type) {
		boolean supported = false;
		switch (type) {

		// Types 1 to 4, 7 and 8 are supported; 5, 6 and any other value are not.
		case 1:
		case 2:
		case 3:
		case 4:
			supported = true;
			break;
		case 5:
		case 6:
			break;
		case 7:
		case 8:
			supported = true;
			break;
		default:
			break;
		}

		return supported;
	}
}
