/*
 * Drives one Bluetooth door-open attempt. openDoor hands the key settings to the shared
 * BluetoothDoorOpener, registers a DoorResultReceiver, and then starts the open; that receiver
 * reports the outcome to the OpenDoorCallback set through setCallback. A single instance is kept,
 * created on the first getInstance call that supplies a non-null Context. That Context is held in
 * a static field and used both for registering the receiver and for sending broadcasts, so set the
 * callback before calling openDoor.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.utils.LogUtils;

public class BluetoothDoorManager {
	private static Context context = null;
	private static BluetoothDoorManager instance = null;
	public boolean enabled = true;
	OpenDoorCallback callback = null;

	public BluetoothDoorOpener controller;
	private DoorResultReceiver receiver;

	private BluetoothDoorManager(Context ctx) {
		context = ctx;
		instance = this;
		controller = BluetoothDoorOpener.getInstance();

		receiver = new DoorResultReceiver(this);
	}

	/**
	 * Returns null when no instance exists and ctx is null; once the instance exists, later ctx
	 * arguments are ignored.
	 */
	public static BluetoothDoorManager getInstance(Context ctx) {
		if (instance == null && ctx != null) {
			synchronized (BluetoothDoorManager.class) {
				if (instance == null && ctx != null) {
					instance = new BluetoothDoorManager(ctx);
				}
			}
		}
		return instance;
	}

	// 注册开门结果广播，收到开门成功结果后注销
	private void registerReceiver2() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talvelio.openDoor_vBTDev.act_OnDoorOpenSuccess");
		intentFilter.addAction("com.talvelio.openDoor_vBTDev.act_OnDoorOpenFailed");
		intentFilter.addAction("com.talvelio.opendoor_ON_NOT_FOUND");
		intentFilter.addAction("com.talvelio.openDoor_vBTDev.ConnectBT_Failed");
		Context appContext = getContext().getApplicationContext();
		// From API 33 a runtime-registered receiver must declare its export status, and
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, intentFilter);
		}
	}

	final void unregisterReceiver2() {
		// 与注册时使用同一个 Context
		getContext().getApplicationContext().unregisterReceiver(receiver);
	}

	public OpenDoorCallback getCallback() {
		return callback;
	}

	public void openDoor(int keyType, String doorId, String mac, String deviceUuid, String passWd) {
		LogUtils.logInfo("BORTURN", "开始开门处理:" + passWd);
		controller.setConfig(keyType, doorId, mac, deviceUuid, passWd);
		controller.active = true;
		// The receiver is registered before open() starts, so the result broadcasts for this
		// attempt have a listener.
		registerReceiver2();
		controller.open();
	}

	public void setCallback(OpenDoorCallback callback) {
		this.callback = callback;
	}

	public void sendBroadcast2(String action, Bundle b) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (b != null)
			intent.putExtras(b);
		getContext().sendBroadcast(intent);
	}

	public Context getContext() {
		return context;
	}

}
