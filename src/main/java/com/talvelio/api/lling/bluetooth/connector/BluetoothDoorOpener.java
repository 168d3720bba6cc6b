/*
 * Drives a door-opening attempt over Bluetooth as a process-wide singleton. A caller sets the
 * target with setConfig, calls init to register a DiscoveryReceiver on the application context,
 * then calls open. If a device can be built from the configured address and reports service UUIDs,
 * it is connected directly. Otherwise adapter discovery runs under a DiscoveryTimeoutThread, and a
 * matching device is paired or handed to a BluetoothDeviceConnector. The receiver, the timeout
 * thread and this class share the flag fields, and notifyResult resets them and turns a result
 * code into a broadcast.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDoorOpener {

	private static final String logTag = "BORTURN";
	private static BluetoothDoorOpener instance = new BluetoothDoorOpener();
	//蓝牙设备扫描超时
	static long timeoutMillis = 5 * 1000L;

	public static BluetoothDoorOpener getInstance() {
		return instance;
	}

	static {
		LogUtils.setTagEnabled(logTag, true);
	}

	final String pairingAction = "android.bluetooth.device.action.PAIRING_REQUEST";
	// 设备管理
	private Boolean bluetoothEnabled;
	private BluetoothAdapter bluetoothAdapter = null;
	private BluetoothDoorManager notifier = null;
	// 当前激活配置
	private BroadcastReceiver discoveryReceiver;
	/**
	 * Started when the receiver sees discovery begin and interrupted by stopTimeoutThread; if it
	 * survives timeoutMillis (5000 ms), it reports not found.
	 */
	private DiscoveryTimeoutThread timeoutThread;
	private String appKey = null;
	private String appSecret = null;
	String deviceAddress = null;
	String doorKey = null;
	// 记录已经发现的设备,避免重复尝试
	List<String> foundDevices = null;
	// 是否有挂起的等待执行的请求
	boolean pendingEnable = false;
	/**
	 * discovering is set by the receiver on DISCOVERY_STARTED and cleared by cancelDiscovery;
	 * deviceFound marks that a matching device was handed on.
	 */
	boolean discovering, deviceFound = false;
	/**
	 * The receiver drops every broadcast while active is false, and the constructor and
	 * notifyResult set it false, so it must be set true before open for discovery and bonding
	 * events to be handled.
	 */
	public boolean active, connecting = false;
	int connectType = 0;

	private BluetoothDoorOpener() {
		discoveryReceiver = new DiscoveryReceiver(this);
		active = false;
	}

	final Boolean matchesTarget(BluetoothDevice localBTDevice) {
		String deviceName = localBTDevice.getAddress();
		boolean isMatch = false;
		if (deviceName.contains("")) {
			isMatch = true;
		}
		return isMatch;
	}

	/**
	 * Resets the shared flags and interrupts the pending timeout before broadcasting; a code other
	 * than the three RESULT values sends nothing. Needs init to have set notifier.
	 */
	public void notifyResult(int bluetoothConnectResult, Bundle paramBundle) {
		deviceFound = false;
		discovering = false;
		connecting = false;
		active = false;

		stopTimeoutThread();
		if (bluetoothConnectResult == BluetoothDoorClient.RESULT_SUCCESS) {
			notifier.sendBroadcast2("com.talvelio.openDoor_vBTDev.act_OnDoorOpenSuccess", paramBundle);
		} else if (bluetoothConnectResult == BluetoothDoorClient.RESULT_NOT_FOUND) {
			notifier.sendBroadcast2("com.talvelio.opendoor_ON_NOT_FOUND", paramBundle);
		} else if (bluetoothConnectResult == BluetoothDoorClient.RESULT_FAILED) {
			notifier.sendBroadcast2("com.talvelio.openDoor_vBTDev.act_OnDoorOpenFailed", paramBundle);
		}

		if (!bluetoothEnabled && notifier.enabled) {
		}

	}

	public void setConfig(int type, String accessKey, String accessSecret, String address, String doorKey) {
		this.connectType = type;
		this.appKey = accessKey;
		this.appSecret = accessSecret;
		this.deviceAddress = address;
		this.doorKey = doorKey;
	}

	/**
	 * Must run before open or discovery, since it creates foundDevices and the notifier and
	 * registers the receiver. On API 33 and later the receiver is registered as not exported.
	 */
	public void init(final Context context) {
		notifier = BluetoothDoorManager.getInstance(context);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		foundDevices = new ArrayList<String>();
		discovering = false;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(pairingAction);

		intentFilter.addAction("com.talvelio.openDoor_vBTDev.ConnectBT_Failed");
		intentFilter.addAction("com.talvelio.openDoor_vBTDev.ConnectBT_Success");

		Context appContext = notifier.getContext().getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(discoveryReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(discoveryReceiver, intentFilter);
		}
		this.bluetoothEnabled = isBluetoothOn();
	}

	public boolean onDeviceFound(BluetoothDevice device) {
		deviceFound = true;
		// Cancelling also stops the timeout thread and clears discovering, so the
		// DISCOVERY_FINISHED that follows reports nothing.
		this.cancelDiscovery();

		String deviceName = device.getAddress();
		LogUtils.logDebug(logTag, "发现目标蓝牙设备 : " + device.getName() + "|" + deviceName);

		return pairOrConnect(device);
	}

	public boolean isBluetoothOn() {
		return bluetoothAdapter != null && bluetoothAdapter.getState() == 12;
	}

	/**
	 * Always returns true; the real outcome arrives later. When pairing is enabled and the device
	 * is unbonded, only a bond is started here, and the receiver connects once the bond state
	 * becomes BONDED.
	 */
	public boolean pairOrConnect(BluetoothDevice target) {
		// 判断蓝牙是否已经配对，未配对则需要进行配对处理
		if (BluetoothConfig.pairingEnabled) {
			if (target.getBondState() != BluetoothDevice.BOND_BONDED) {
				LogUtils.logDebug(logTag, "doPairDev - 设备未配对,进行配对处理...");
				BluetoothPairing.createBond(target.getClass(), target);//创建配对
			} else {
				LogUtils.logDebug(logTag, "doPairDev - 设备已经配对,开始连接...");
				BluetoothDeviceConnector bluetoothDeviceConnector = new BluetoothDeviceConnector(target);
				bluetoothDeviceConnector.startConnect(connectType, doorKey);
			}
		} else {
			LogUtils.logDebug(logTag, "doPairDev - 跳过配对,开始连接...");
			BluetoothDeviceConnector bluetoothDeviceConnector = new BluetoothDeviceConnector(target);
			bluetoothDeviceConnector.startConnect(connectType, doorKey);
		}
		return true;
	}

	/**
	 * Returns true at once when Bluetooth is already on; otherwise returns what adapter.enable()
	 * reports, and false without an adapter or on an exception.
	 */
	public boolean enableBluetooth() {
		boolean isOn = false;
		if (!isBluetoothOn()) {
			if (this.bluetoothAdapter != null) {
				try {
					Log.d(logTag, "");
					isOn = this.bluetoothAdapter.enable();
				} catch (Exception e) {
					LogUtils.logError(logTag, e.getMessage());
				}
			}
		} else
			isOn = true;
		return isOn;
	}

	/**
	 * Clearing the found list lets a device seen in an earlier scan match again; the timeout
	 * thread starts only when the receiver sees DISCOVERY_STARTED.
	 */
	public boolean startDiscovery() {
		deviceFound = false;
		boolean isOn = false;
		if (bluetoothAdapter != null) {
			try {
				cancelDiscovery();
				foundDevices.clear();
				isOn = bluetoothAdapter.startDiscovery();
			} catch (Exception e) {
				LogUtils.logError(logTag, e.getMessage());
			}
		}
		return isOn;
	}

	public boolean cancelDiscovery() {
		boolean isOff = false;
		if (bluetoothAdapter != null) {
			try {
				stopTimeoutThread();
				discovering = false;
				isOff = this.bluetoothAdapter.cancelDiscovery();
			} catch (Exception e) {
				LogUtils.logError(logTag, e.getMessage());
			}
		}
		return isOff;
	}

	/**
	 * Runs on the timeout thread, not the main thread, and ends the attempt as not found.
	 */
	public void onDiscoveryTimeout() {
		LogUtils.logError(logTag, "搜索蓝牙设备超时");
		stopTimeoutThread();
		cancelDiscovery();
		notifyResult(BluetoothDoorClient.RESULT_NOT_FOUND, null);
	}

	/**
	 * With Bluetooth off, pendingEnable lets the receiver's STATE_ON handler continue with
	 * connectPairedDevice once the adapter is up; enableBluetooth is called in both cases.
	 */
	public void open() {
		connecting = true;
		if (isBluetoothOn()) {
			connectPairedDevice();
		} else {
			pendingEnable = true;
		}
		enableBluetooth();
	}

	public void connectPairedDevice() {
		if (isBluetoothOn()) {
			pendingEnable = false;
			BluetoothDevice localBTDev = getTargetDevice();
			if (localBTDev != null) {
				LogUtils.logInfo("mylog", "已配对设备直接连接");

				final ParcelUuid[] uuids = localBTDev.getUuids();
				
				// A device without cached service UUIDs is reported through the callback as failed
				// with code 5 instead of being connected.
				if (uuids != null) {
					for (final ParcelUuid uuid : uuids) {
						LogUtils.logInfo("mylog", "uuid=" + uuid.getUuid().toString());
					}

					notifier.getCallback().onFound("");
					BluetoothDeviceConnector bluetoothDeviceConnector = new BluetoothDeviceConnector(localBTDev);
					bluetoothDeviceConnector.startConnect(connectType, doorKey);
				} else {
					notifier.getCallback().onFailed(5, "", "");
				}


			} else {
				// No device could be built from the address, so the target is searched for by
				// discovery.
				startDiscovery();
			}

		}
	}

	/**
	 * Returns null unless direct connection is configured and an address is set, and also when the
	 * adapter rejects the address; null sends connectPairedDevice into discovery.
	 */
	public BluetoothDevice getTargetDevice() {
		BluetoothDevice btDevice = null;
		if (BluetoothConfig.directConnect && !TextUtils.isEmpty(this.deviceAddress)) {
			try {
				LogUtils.logInfo(logTag, "" + this.deviceAddress);
				btDevice = this.bluetoothAdapter.getRemoteDevice(this.deviceAddress);
			} catch (Exception e) {
				LogUtils.logInfo(logTag, "" + e.getMessage());
			}
		}
		return btDevice;
	}

	public void startTimeoutThread() {
		// Interrupting any running timer first means a repeated DISCOVERY_STARTED restarts the
		// countdown instead of adding a second timer.
		stopTimeoutThread();
		if (timeoutThread == null) {
			LogUtils.logError(logTag, "开始蓝牙搜索超时检测线程");
			timeoutThread = new DiscoveryTimeoutThread(this, this);
			timeoutThread.start();
		}
	}

	public void stopTimeoutThread() {
		if (timeoutThread != null) {
			LogUtils.logError(logTag, "");
			// The interrupt wakes the sleeping thread, which then exits without calling
			// onDiscoveryTimeout.
			timeoutThread.interrupt();
			timeoutThread = null;
		}
	}
}
