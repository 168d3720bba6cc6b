/*
 * Builds a QR code string for the doors a user's keys open. generateQrCode first filters the
 * config's keys through VerifyHelper and keeps those whose device type is 2, 3, 7 or 8. It then
 * writes an owner code when every kept key is on new hardware and a visitor code otherwise. Both
 * codes are comma-separated fields that cover a time window from now to now plus the given
 * seconds, and both are passed through DesJniDeviceUtil.encode.
 */
package com.talvelio.api.lling.utils;

import android.content.Context;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.OpenKey;
import com.talvelio.api.storage.UserQrUuidCache;
import com.smart.ssm.util.DesJniDeviceUtil;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class QrCodeHelper {
	static {
		LogUtils.setTagEnabled("LLingQRHelper", true);
	}

	VerifyHelper verifyHelper = null;
	JsonParseUtil jsonParser;
	UserQrUuidCache keyStore;

	public QrCodeHelper(Context ctx) {
		verifyHelper = new VerifyHelper();
		jsonParser = JsonParseUtil.getInstance();
		keyStore = UserQrUuidCache.getInstance(ctx);
	}

	private String buildVisitorQr(List<OpenKey> openKeys, int timeSecond) {
		// 格式: uuid,fid|...,开始时间,结束时间,1,0,0|

		String uuid = UUID.randomUUID().toString();
		StringBuffer qrCodeData = new StringBuffer();
		qrCodeData.append(uuid).append(",");

		for (OpenKey openKey : openKeys) {
			DeviceInfo deviceDesc = new DeviceInfo(openKey.getKeyData());
			LogUtils.logInfo("LLingQRHelper", "deviceDesc.getFid()=" + deviceDesc.getFid());
			qrCodeData.append(deviceDesc.getFid()).append("|");
		}
		qrCodeData.append(",");

		long curent = System.currentTimeMillis();
		qrCodeData.append(curent).append(",");
		// The long literal makes the multiplication long; a timeSecond of 60 gives an end time
		// 60000 ms after the start.
		qrCodeData.append(curent + timeSecond * 1000L).append(",");
		qrCodeData.append("1").append(",");
		qrCodeData.append("0").append(",");
		qrCodeData.append("0|");

		LogUtils.logInfo("LLingQRHelper", "getVisitorQR:" + qrCodeData.toString());

		return DesJniDeviceUtil.encode(qrCodeData.toString());
	}

	private String buildOwnerQr(List<OpenKey> openKeys, String[] accounts, int timeSecond) {
		// 格式: uuid,sn|...,开始时间,结束时间,3,账号,0|,V1.2,01,开始时间

		String uuid = keyStore.getUuid();
		StringBuffer qrCodeData = new StringBuffer();
		qrCodeData.append(uuid).append(",");

		for (OpenKey openKey : openKeys) {
			DeviceInfo deviceDesc = new DeviceInfo(openKey.getKeyData());
			qrCodeData.append(deviceDesc.getSn()).append("|");
		}
		qrCodeData.append(",");

		long current = System.currentTimeMillis();
		qrCodeData.append(current).append(",");
		qrCodeData.append(current + timeSecond * 1000L).append(",");
		qrCodeData.append("3").append(",");

		// Only the first kept key's account goes into the code.
		qrCodeData.append(openKeys.get(0).getAccount()).append(",");
		qrCodeData.append("0|").append(",");
		qrCodeData.append("V1.2").append(",");
		qrCodeData.append("01").append(",");
		qrCodeData.append(current);

		LogUtils.logInfo("LLingQRHelper", "getOwnerQR:" + qrCodeData.toString());

		return DesJniDeviceUtil.encode(qrCodeData.toString());
	}

	private List<OpenKey> filterDevices(LLingOpenDoorConfig config) {
		List<OpenKey> openKeys = null;
		// Null is returned when the accounts or keys are missing or empty, when there are more
		// accounts than keys, or when the config type is 0.
		if (config.getAccounts() == null || config.getAccounts().length == 0)
			return openKeys;
		if (config.getOpenKeys() == null || config.getOpenKeys().length == 0)
			return openKeys;
		if (config.getAccounts().length > config.getOpenKeys().length)
			return openKeys;
		if (config.getType() == 0)
			return openKeys;

		// A null context is passed, so verifyKey's broadcasts are not sent on this path.
		openKeys = verifyHelper.verifyKeys(null, config.getAccounts(), config.getOpenKeys());
		if (openKeys == null || openKeys.size() == 0)
			return null;

		// Entries are removed through the iterator because removing from the list inside a
		// for-each loop would throw ConcurrentModificationException; the list can be empty after
		// filtering.
		for (Iterator<OpenKey> iterator = openKeys.iterator(); iterator.hasNext();) {
			OpenKey key = iterator.next();
			DeviceInfo deviceDesc = new DeviceInfo(key.getKeyData());
			int deviceType = deviceDesc.getType();

			switch (deviceType) {
			case 2:
			case 3:
			case 7:
			case 8:
				break;
			default:
				iterator.remove();
			}
		}

		return openKeys;
	}

	public String generateQrCode(LLingOpenDoorConfig config, int time) {
		List<OpenKey> openKeys = filterDevices(config);

		if (openKeys != null && !openKeys.isEmpty()) {

			for (OpenKey openKey : openKeys) {
				// 只要有一个密钥不是新固件，则返回访客类型的二维码
				if (!new DeviceInfo(openKey.getKeyData()).isNewHardware()) {
					return buildVisitorQr(openKeys, time);
				}
			}
			return buildOwnerQr(openKeys, config.getAccounts(), time);
		}
		return null;
	}
}
