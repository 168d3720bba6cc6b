/*
 * Turns a list of keys into one door-opening run over Bluetooth. openDoor wraps each key as a
 * DeviceInfo with the given device type. It then picks BtOpenDoorTask when the device lacks
 * Bluetooth LE and BLEOpenOperator otherwise, gives either one a retry limit of 5, and starts it.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.DoorOpener;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.OpenKey;
import com.talvelio.api.lling.bluetooth.BLE.BLEOpenOperator;
import com.talvelio.api.lling.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothOpenDoorHelper implements DoorOpener {

	private static BluetoothOpenDoorHelper instance = null;
	private Context appContext = null;

	static {
		LogUtils.setTagEnabled("OpenDoorForBluetoothHelper", true);
	}

	private BluetoothOpenDoorHelper(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * Double-checked lazy creation: with a null context and no instance yet it returns null, and
	 * once the instance exists later context arguments are ignored.
	 */
	public static BluetoothOpenDoorHelper getInstance(Context context) {
		if (instance == null && null != context) {
			synchronized (BluetoothOpenDoorHelper.class) {
				if (instance == null && null != context) {
					instance = new BluetoothOpenDoorHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void openDoor(int deviceType, List<OpenKey> devices,
			OpenDoorCallback openDoorCallback) {
		// A null or empty list returns without creating an operator or notifying the callback.
		if (null == devices || 0 == devices.size()) {
			return;
		}
		List<DeviceInfo> validOpenKeys = new ArrayList<DeviceInfo>();
		for (OpenKey openAccessDevice : devices) {
			validOpenKeys.add(new DeviceInfo(deviceType, openAccessDevice.getKeyData()));
		}

		if (0 != validOpenKeys.size()) {
			PackageManager pm = this.appContext.getPackageManager();
			BaseOpenOperator opener = null;

			// Fall back to classic Bluetooth when BLE is not supported.
			if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				LogUtils.logError("LLING", "BT2");
				opener = new BtOpenDoorTask(appContext, deviceType,
						validOpenKeys, openDoorCallback, 5);
			} else {
				LogUtils.logError("LLING", "BLE");
				opener = new BLEOpenOperator(appContext, deviceType,
						validOpenKeys, openDoorCallback, 5);
			}

			// start() hands off to the operator; results arrive through openDoorCallback, not this
			// method.
			opener.start();
		}
	}
}
