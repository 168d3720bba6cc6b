/*
 * Mutable holder of the open type, accounts and open keys that LLingOpenDoorHandler.start and
 * OpenDoorTask read. The default constructor leaves type 0 and both arrays null, which
 * OpenDoorTask rejects as a parameter error.
 */
package com.talvelio.api.lling;

public class LLingOpenDoorConfig {

	private int type = 0;

	private String[] accounts = null;

	private String[] openKeys = null;

	public LLingOpenDoorConfig() {

	}

	public LLingOpenDoorConfig(int _type, String[] _openKeys,
			String[] _accounts) {
		this.type = _type;
		this.openKeys = _openKeys;
		this.accounts = _accounts;
	}

	public String[] getAccounts() {
		return accounts;
	}

	public String[] getOpenKeys() {
		return openKeys;
	}

	public int getType() {
		return type;
	}

	public void setAccounts(String[] accounts) {
		this.accounts = accounts;
	}

	public void setOpenKeys(String[] openKeys) {
		this.openKeys = openKeys;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
