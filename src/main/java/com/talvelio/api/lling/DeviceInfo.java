/*
 * Parses an encoded device descriptor into connection fields. The source string is decoded to
 * JSON, then identity fields (FID, mac, regcode) are read, and Bluetooth or Wi-Fi credentials are
 * chosen by type. Both constructors parse the same way. The one-argument form starts at type 2 and
 * may take its type from the first digit of SN. Getters expose the parsed values, and
 * isNewHardware judges the hardware from the same SN prefix.
 */
package com.talvelio.api.lling;

import android.text.TextUtils;

import com.talvelio.api.lling.utils.JsonParseUtil;
import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

/**
 * 设备描述对象
 * 
 * 
 */
public class DeviceInfo {

	/**
	 * 设备名称
	 */
	private String deviceName;
	/**
	 * 设备连接密码
	 */
	private String devicePassword;

	private int type = 0;

	private String regCode;

	private String fid;

	private String source;

	/**
	 * 设备MAC
	 */
	private String mac;

	/**
	 * 设备连接用MAC
	 */
	private String macAddress;

	/**
	 * 设备SN
	 */
	private String sn;

	public DeviceInfo(int type, String source) {
		this.type = type;
		this.source = source;
		JsonParseUtil in = JsonParseUtil.getInstance();
		// Every later field is read from this decoded JSON, while source keeps the raw encoded
		// form for getSource.
		String jsonStr = OpenDoorUtils.decodeString(source);
		LogUtils.logInfo("BORTURN", "jsonStr=" + jsonStr);
		this.fid = in.getJsonString(jsonStr, "FID");
		this.mac = in.getJsonString(jsonStr, "mac");
		this.regCode = in.getJsonString(jsonStr, "regcode");

		switch (type) {
		case 1:
			this.deviceName = in.getJsonString(jsonStr, "bluetoochName");
			this.devicePassword = in.getJsonString(jsonStr, "bluetoochPassword");
			break;
		case 4:
			this.deviceName = in.getJsonString(jsonStr, "bluetoochName");
			this.devicePassword = in.getJsonString(jsonStr, "bluetoochPassword");
			// Keeps the mac from index 9 onward, so "AA:BB:CC:DD:EE:FF" gives "DD:EE:FF" and
			// macAddress becomes "00:0E:0E:DD:EE:FF". A mac shorter than nine characters makes
			// substring throw, and this line is outside the try below, so the constructor fails.
			this.macAddress = "00:0E:0E:" + mac.substring(9);
			break;
		case 0:
		case 5:
		case 2:
		default:
			this.deviceName = in.getJsonString(jsonStr, "wifiSsid");
			this.devicePassword = in.getJsonString(jsonStr, "wifiPassword");
		}
		try {
			// defaultMac is only a fallback when the type-4 branch set nothing. Anything thrown in
			// this block is printed and swallowed, leaving macAddress or sn unset.
			if (TextUtils.isEmpty(macAddress)) {
				macAddress = in.getJsonString(jsonStr, "defaultMac");
			}
			if (!in.isNull2(jsonStr, "SN")) {
				sn = in.getJsonString(jsonStr, "SN");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing as the two-argument constructor with type fixed at 2. Here the switch always
	 * takes the Wi-Fi branch, because the SN-based type is applied only afterwards.
	 */
	public DeviceInfo(String source) {
		this.source = source;
		this.type = 2;
		JsonParseUtil in = JsonParseUtil.getInstance();
		String jsonStr = OpenDoorUtils.decodeString(source);
		LogUtils.logInfo("BORTURN", "jsonStr=" + jsonStr);
		this.fid = in.getJsonString(jsonStr, "FID");
		this.mac = in.getJsonString(jsonStr, "mac");
		this.regCode = in.getJsonString(jsonStr, "regcode");

		switch (this.type) {
		case 1:
			this.deviceName = in.getJsonString(jsonStr, "bluetoochName");
			this.devicePassword = in.getJsonString(jsonStr, "bluetoochPassword");
			break;
		case 4:
			this.deviceName = in.getJsonString(jsonStr, "bluetoochName");
			this.devicePassword = in.getJsonString(jsonStr, "bluetoochPassword");
			this.macAddress = "00:0E:0E:" + mac.substring(9);
			break;
		case 0:
		case 5:
		case 2:
		default:
			this.deviceName = in.getJsonString(jsonStr, "wifiSsid");
			this.devicePassword = in.getJsonString(jsonStr, "wifiPassword");
		}
		try {
			if (TextUtils.isEmpty(macAddress)) {
				this.macAddress = in.getJsonString(jsonStr, "defaultMac");
			}
			if (!in.isNull2(jsonStr, "SN")) {
				this.sn = in.getJsonString(jsonStr, "SN");
				// The type comes from the first SN character, so "7A01" gives 7. A non-digit
				// throws NumberFormatException, which is caught below; sn stays set and type stays
				// 2.
				this.type = Integer.valueOf(sn.substring(0, 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDevicePassword() {
		return devicePassword;
	}

	public String getMac() {
		return mac;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getSn() {
		return sn;
	}

	public String getRegCode() {
		return regCode;
	}

	/**
	 * An SN starting with 7, 8 or 9 gives true, "3..." gives false, and an empty or null SN gives
	 * false. A non-digit first character makes Integer.valueOf throw.
	 */
	public boolean isNewHardware() {
		return !TextUtils.isEmpty(this.sn)
				&& Integer.valueOf(this.sn.substring(0, 1)).intValue() >= 7;
	}

}
