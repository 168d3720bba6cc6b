/*
 * Base for door-opening strategies: it holds the Android context, device type, key list and result
 * listener that a subclass uses once start() runs the attempt.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.OpenDoorCallback;

import java.util.List;

public abstract class BaseOpenOperator {
	protected Context context = null;
	public OpenDoorCallback btStateListener = null;
	protected List<DeviceInfo> deviceDescs = null;
	protected int deviceType = 0;

	/**
	 * maxRetryTimes is not stored here; subclasses keep their own copy.
	 */
	public BaseOpenOperator(Context context, int deviceType,
			List<DeviceInfo> deviceDescs,
			OpenDoorCallback mBluetoothStateListener, int maxRetryTimes) {
		this.context = context;
		this.deviceType = deviceType;
		this.btStateListener = mBluetoothStateListener;
		this.deviceDescs = deviceDescs;
	}

	public abstract void start();
}
