/*
 * Decodes an open-key string and validates it during construction. A missing regcode is a format
 * error, a regcode not among the given accounts is an account error, and an effecDate in the past
 * is an expiry error. Any object that constructs is therefore valid. expiringSoon marks keys
 * within ten days of effecDate.
 */
package com.talvelio.api.lling;

import android.text.TextUtils;

import com.talvelio.api.lling.exception.AccountVerifyException;
import com.talvelio.api.lling.exception.OpenKeyException;
import com.talvelio.api.lling.exception.OpenKeyValidityException;
import com.talvelio.api.lling.utils.JsonParseUtil;
import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

/**
 * 开门密钥对象
 * 
 */
public class OpenKey {

	static {
		LogUtils.setTagEnabled("LLingDevice", true);
	}

	/**
	 * 是否有效
	 */
	private boolean valid = false;
	/**
	 * 是否即将过期
	 */
	private boolean expiringSoon = false;
	/**
	 * 账户
	 */
	private String account;
	/**
	 * 开门密钥
	 */
	private String keyData;

	/**
	 * 构造函数
	 * 
	 * @param accounts
	 * @param keyData
	 * @throws AccountVerifyException
	 * @throws OpenKeyValidityException
	 */
	public OpenKey(String[] accounts, String keyData)
			throws AccountVerifyException, OpenKeyValidityException, OpenKeyException {
		this.keyData = keyData;

		JsonParseUtil in = JsonParseUtil.getInstance();
		String decodeKeyStr = OpenDoorUtils.decodeString(keyData);
		// An empty decode result yields null here and so an OpenKeyException.
		String accountForKey = TextUtils.isEmpty(decodeKeyStr) ? null : in.getJsonString(decodeKeyStr, "regcode");
		if (accountForKey == null) {
			throw new OpenKeyException();
		}
		this.account = accountForKey;

		LogUtils.logInfo("LLingDevice", "account=" + this.account);
		LogUtils.logInfo("LLingDevice", "decodeKeyStr=" + decodeKeyStr);
		LogUtils.logInfo("LLingDevice", "accountForKey=" + accountForKey);
		// 账号验证，如果不匹配就报异常
		if (null != accounts && !TextUtils.isEmpty(decodeKeyStr)) {
			// 如果与账号不匹配，那么抛出一个异常
			boolean is = false;
			// Exact, case-sensitive match against each account; a null accounts array skips this
			// check entirely.
			for (String acc : accounts) {
				if (accountForKey.equals(acc)) {
					is = true;
					break;
				}
			}

			if (!is) {
				throw new AccountVerifyException();
			}
		}
		// 密钥时间验证，如果不匹配就报异常
		long effecDate = Long.parseLong(in.getJsonString(decodeKeyStr,
				"effecDate"));
		// effecDate is compared as epoch milliseconds. A non-numeric value makes parseLong throw
		// NumberFormatException rather than one of the declared exceptions.
		if (effecDate < System.currentTimeMillis()) {
			throw new OpenKeyValidityException();
		}
		this.valid = true;
		// 离过期有10天时间
		if ((effecDate - System.currentTimeMillis()) < (24L * 60L * 60L * 1000L * 10L)) {
			// Ten days is 864,000,000 ms, so a key with 3 days left is flagged and one with 11
			// days left is not.
			this.expiringSoon = true;
		}
	}

	public String getAccount() {
		return account;
	}

	public String getKeyData() {
		return keyData;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isExpiringSoon() {
		return expiringSoon;
	}

}
