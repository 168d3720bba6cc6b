/*
 * Process-wide wrapper around the system WifiManager that builds open or WPA-PSK configurations,
 * looks up saved networks by SSID and connects to them. connectToSsid resolves an id with
 * getVisibleNetworkId, which filters saved configs by status or by presence in the latest scan.
 * connectToNetworkId then tries reflection before falling back to enableNetwork. The manager sits
 * in a static field so ScanRunnable can reach it, scans are posted to the main looper, and a Wi-Fi
 * lock is taken as soon as the instance is created.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.talvelio.api.lling.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WifiAdmin {

	private static WifiAdmin instance;

	private Handler mainHandler = null;

	/**
	 * Set by the first constructor call from the application context; shared with ScanRunnable.
	 */
	static WifiManager wifiManager;

	private WifiManager.WifiLock wifiLock;

	static {
		LogUtils.setTagEnabled("WifiAdmin", true);
	}

	/**
	 * Later calls ignore ctx and return the first instance.
	 */
	public static WifiAdmin getInstance(Context ctx) {
		if (null == instance) {
			instance = new WifiAdmin(ctx);
		}

		return instance;
	}

	private WifiAdmin(Context ctx) {
		wifiManager = (WifiManager) ctx.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		wifiLock = wifiManager.createWifiLock("LLING_WIFI");
		mainHandler = new Handler(ctx.getMainLooper());

		// The lock is held from creation; this class has no call that releases it.
		acquireWifiLock();
	}

	// Connects through a hidden WifiManager method found by reflection;
	// returns the method used, or null if none was found or the call failed.
	private Method connectByReflection(int id) {
		// When several declared methods match, the last one in getDeclaredMethods order is used.
		// API 16 and levels below 14 match neither branch and return null, so the caller falls
		// back to enableNetwork.
		Method returnMethod = null;

		Method selectedMethod = null;
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			LogUtils.logInfo("WifiAdmin", "connectWifiByReflectMethod road 1");
			Method[] methods = wifiManager.getClass().getDeclaredMethods();
			for (Method methodSub : methods) {
				LogUtils.logInfo("WifiAdmin",
						"methodSub:" + methodSub.getName());
				if ("connect".equalsIgnoreCase(methodSub.getName())) {
					Class<?>[] types = methodSub.getParameterTypes();
					if (null != types && types.length > 0) {
						if ("int".equalsIgnoreCase(types[0].getName())) {
							selectedMethod = methodSub;
						}
					}
				}
			}

			if (selectedMethod != null) {
				try {
					// Called with the id and a null second argument; if the matched method takes a
					// different argument count, invoke throws, the error is logged and null is
					// returned.
					selectedMethod.invoke(wifiManager, id, null);

					returnMethod = selectedMethod;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logInfo("WifiAdmin",
							"connectWifiByReflectMethod Android "
									+ android.os.Build.VERSION.SDK_INT
									+ " error!");
					returnMethod = null;
				}
			}
		} else if (android.os.Build.VERSION.SDK_INT >= 14
				&& Build.VERSION.SDK_INT < 16) {
			LogUtils.logInfo("WifiAdmin", "connectWifiByReflectMethod road 3");
			Method[] methods = wifiManager.getClass().getDeclaredMethods();
			for (Method methodSub : methods) {
				if ("connectNetwork".equalsIgnoreCase(methodSub.getName())) {
					Class<?>[] types = methodSub.getParameterTypes();
					if (null != types && types.length > 0) {
						if ("int".equalsIgnoreCase(types[0].getName())) {
							selectedMethod = methodSub;
						}
					}
				}
			}

			if (selectedMethod != null) {
				try {
					selectedMethod.invoke(wifiManager, id);

					returnMethod = selectedMethod;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logInfo("WifiAdmin",
							"connectWifiByReflectMethod Android "
									+ android.os.Build.VERSION.SDK_INT
									+ " error!");
					returnMethod = null;
				}
			}
		}

		return returnMethod;
	}

	/**
	 * All bit sets start empty and the SSID is stored as passed, so callers supply any quotes
	 * WifiConfiguration expects.
	 */
	private WifiConfiguration createBaseConfig(String SSID) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = SSID;
		return config;
	}

	/**
	 * A null or whitespace-only password gives an open network with KeyMgmt NONE; otherwise
	 * WPA_PSK is used. Both allow TKIP and CCMP ciphers.
	 */
	public WifiConfiguration createWifiConfig(String SSID, String pwd) {
		WifiConfiguration returnConfig = null;

		returnConfig = createBaseConfig(SSID);

		if (null == pwd || TextUtils.isEmpty(pwd.trim())) {
			LogUtils.logInfo("WifiAdmin", "null == pwd || TextUtils.isEmpty(pwd)");

			returnConfig.hiddenSSID = false;
			returnConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			returnConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			returnConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			returnConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);

			returnConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			returnConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);

			returnConfig.status = WifiConfiguration.Status.ENABLED;
		} else {
			LogUtils.logInfo("WifiAdmin", "! (null == pwd || TextUtils.isEmpty(pwd))");

			// Exactly 64 hex digits are taken as a raw key and stored unquoted; any other password
			// is a passphrase and is quoted, e.g. secret becomes "secret". The password is not
			// trimmed here, so surrounding spaces are kept.
			if (pwd.matches("[0-9A-Fa-f]{64}")) {
				returnConfig.preSharedKey = pwd;
			} else {

				returnConfig.preSharedKey = '"' + pwd + '"';
			}
			// Only the password branch marks the network as hidden.
			returnConfig.hiddenSSID = true;
			returnConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			returnConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			returnConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			returnConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);

			returnConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			returnConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);

			returnConfig.status = WifiConfiguration.Status.ENABLED;
		}

		return returnConfig;
	}

	/**
	 * Returns true at once when Wi-Fi is already on; otherwise it returns the result of the enable
	 * request, and the radio may still be switching on when this returns.
	 */
	public boolean enableWifi() {
		boolean flag = true;

		if (false == wifiManager.isWifiEnabled()) {
			flag = wifiManager.setWifiEnabled(true);
		}

		return flag;
	}

	/**
	 * Negative ids return false without any attempt. A successful reflective call counts as
	 * success even though association may still fail.
	 */
	public boolean connectToNetworkId(int networkId) {
		boolean flag = false;

		LogUtils.logInfo("WifiAdmin", "connectToWifiForSSID.networkId=" + networkId);

		if (0 <= networkId) {
			// Any non-null method means the reflective call returned without error.
			Method selectedMethod = connectByReflection(networkId);
			if (null != selectedMethod) {
				flag = true;
			} else {
				flag = connectConfiguration(networkId);
			}
		}

		return flag;
	}

	public boolean addNetworkConfig(WifiConfiguration config) {
		boolean flag = false;

		// The new network id is only logged; the caller receives just whether it is 0 or more.
		int addId = wifiManager.addNetwork(config);

		LogUtils.logInfo("WifiAdmin", "addWifiConfig.addId=" + addId);

		// Ids of 0 and up count as added; addNetwork returns -1 on failure.
		if (0 <= addId) {
			flag = true;
		}

		return flag;
	}

	public boolean connectToSsid(String wifiSSID) {
		boolean flag = false;

		int visibleNetworkId = getVisibleNetworkId(wifiSSID);

		LogUtils.logInfo("WifiAdmin", "connectToWifiForSSID.networkId=" + visibleNetworkId);

		// A -1 from the lookup returns false without attempting a connection.
		if (0 <= visibleNetworkId) {
			flag = connectToNetworkId(visibleNetworkId);
		}

		return flag;
	}

	/**
	 * Returns -1 when nothing matches, including for a null or empty SSID. The last qualifying
	 * config in the list wins. Enabled or current configs always qualify; others qualify only if
	 * the SSID is in the latest scan results.
	 */
	public int getVisibleNetworkId(String wifiSsid) {
		int networkId = -1;

		List<WifiConfiguration> configList = getConfigsBySsid(wifiSsid);
		if (null != configList && configList.size() > 0) {
			for (WifiConfiguration config : configList) {
				LogUtils.logInfo("WifiAdmin",
						"getVisibleConfigNetworkId config.ssid=" + config.SSID
								+ ",networkID = " + config.networkId
								+ ",statu=" + config.status);

				switch (config.status) {
				case WifiConfiguration.Status.CURRENT:
				case WifiConfiguration.Status.ENABLED:
					networkId = config.networkId;
					break;
				default:
					// isSsidScanned gets the SSID as passed and compares it to scan SSIDs with
					// quotes removed, so a quoted argument never matches here and only enabled or
					// current configs qualify.
					if (isSsidScanned(wifiSsid)) {
						networkId = config.networkId;
					}
					break;
				}

			}

		}

		return networkId;
	}

	/**
	 * Returns the first config whose id matches, or null when none does.
	 */
	public WifiConfiguration getConfigByNetworkId(int networkId) {
		WifiConfiguration workingConfig = null;
		List<WifiConfiguration> configList = getConfiguredNetworks();
		for (WifiConfiguration existingConfig : configList) {

			if (existingConfig.networkId == networkId) {
				workingConfig = existingConfig;
				break;
			}

		}

		return workingConfig;
	}

	public void acquireWifiLock() {
		// WifiLock is reference-counted by default, so the isHeld check keeps repeated calls from
		// stacking acquisitions.
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}

	public List<WifiConfiguration> getConfiguredNetworks() {
		return wifiManager.getConfiguredNetworks();
	}

	/**
	 * Returns null for a null or empty SSID and an empty list when nothing matches. The argument
	 * matches a saved SSID either bare or wrapped in double quotes, e.g. Home matches Home and
	 * "Home".
	 */
	public List<WifiConfiguration> getConfigsBySsid(String wifiSsid) {
		List<WifiConfiguration> returnList = null;
		if (null == wifiSsid || TextUtils.isEmpty(wifiSsid)) {
			return returnList;
		} else {
			returnList = new ArrayList<WifiConfiguration>();
		}

		List<WifiConfiguration> configList = getConfiguredNetworks();
		for (WifiConfiguration config : configList) {
			if (wifiSsid.equals(config.SSID)
					|| ('"' + wifiSsid + '"').equals(config.SSID)) {
				returnList.add(config);
			}
		}

		return returnList;
	}

	public boolean connectConfiguration(int index) {
		LogUtils.logInfo("WifiAdmin", "connetionConfiguration networkId=" + index);
		// Disconnecting first and enabling with disableOthers set makes this network the only
		// candidate before reconnect. Only enableNetwork's result is returned; the save, update
		// and reconnect results are ignored.
		wifiManager.disconnect();
		boolean b = wifiManager.enableNetwork(index, true);
		LogUtils.logInfo("WifiAdmin",
				"isSuccess=" + b);
		wifiManager.saveConfiguration();
		wifiManager.updateNetwork(getConfigByNetworkId(index));
		wifiManager.reconnect();

		return b;
	}

	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	public boolean isSsidScanned(String wifiSsid) {
		LogUtils.logInfo("WifiAdmin", "isScanSSIDExist:" + wifiSsid);
		boolean flag = false;

		// Comparison is exact and case-sensitive after removing double quotes from each scan SSID.
		if (TextUtils.isEmpty(wifiSsid)) {
			return flag;
		}

		List<ScanResult> scanResults = getScanResults();
		if (null == scanResults || 0 == scanResults.size()) {
			return flag;
		}

		for (ScanResult result : scanResults) {
			if (wifiSsid.equals(result.SSID.replace("\"", ""))) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	public WifiConfiguration getConfigBySsid(String wifiSsid) {
		if (null == wifiSsid || TextUtils.isEmpty(wifiSsid)) {
			return null;
		}

		WifiConfiguration workingConfig = null;
		List<WifiConfiguration> configList = getConfiguredNetworks();
		for (WifiConfiguration existingConfig : configList) {
			// Both double and single quotes are stripped from saved SSIDs, so Home matches "Home"
			// and 'Home', and the first match wins.
			if (wifiSsid.equals(existingConfig.SSID.replace("\"", "").replace(
					"'", ""))) {
				workingConfig = existingConfig;
				break;
			}
		}

		return workingConfig;
	}

	public HashMap<String, ScanResult> getScanResultMap() {
		HashMap<String, ScanResult> scanResultMap = null;

		List<ScanResult> scanResults = getScanResults();
		// Returns null, not an empty map, when there are no scan results.
		if (null == scanResults || 0 == scanResults.size()) {
			return scanResultMap;
		}

		scanResultMap = new HashMap<String, ScanResult>();
		for (ScanResult result : scanResults) {
			// Keys drop single quotes, asterisks and double quotes. Several access points with one
			// SSID share a key, so the last one in the list is kept.
			scanResultMap.put(result.SSID.replace("'", "").replace("*", "")
					.replace("\"", ""), result);
		}

		return scanResultMap;
	}

	public void startScan() {
		// Returns at once; results are read later through getScanResults.
		mainHandler.post(new ScanRunnable(this));
	}

	public String getConnectedSsid() {
		String returnSsid = null;
		WifiInfo wifiInfo = getConnectionInfo();
		if (null != wifiInfo) {
			if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
				// Double quotes are removed; null is returned when there is no WifiInfo or the
				// SSID is empty.
				returnSsid = wifiInfo.getSSID().replace("\"", "");
			}
		}

		return returnSsid;
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public String getGatewayAddress() {
		// formatIpAddress reads the int in little-endian byte order, e.g. 0x0101A8C0 becomes
		// 192.168.1.1.
		return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

}
