/*
 * Receives connection events from BluetoothDoorManager for one BtOpenDoorTask and relays them to
 * that task's listener, always naming the first device's source rather than the reported address.
 * Failures retry until the task's limit, after which the failure is reported once; success and
 * final failure both reset, which shuts down the task's executor.
 */
package com.talvelio.api.lling.bluetooth;

import android.os.SystemClock;

import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.utils.LogUtils;

class BtCallback implements OpenDoorCallback {

	final BtOpenDoorTask owner;

	BtCallback(BtOpenDoorTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailed(int errCode, String deviceAddress, String desc) {
		LogUtils.logInfo("BORTURN", "onOpenFaild:desc=" + desc);
		LogUtils.logInfo("MainActivity", "Cur_Try_Time=" + owner.retryCount
				+ ",MAX_RETRY_TIMES=" + owner.maxRetryTimes);

		// With a limit of 5, start() makes attempt 1 (retryCount 1), failures after attempts 1 to
		// 4 retry, and the failure after attempt 5 (retryCount 5) is reported. The 4-second sleep
		// blocks the thread delivering this callback.
		if (owner.retryCount < owner.maxRetryTimes) {
			SystemClock.sleep(4000l);

			owner.retry();
		} else {
			if (!owner.failureReported) {
				owner.failureReported = true;
				owner.btStateListener.onFailed(errCode, owner.deviceDesc.getSource(), desc);

				onReset(deviceAddress);
			}
		}
	}

	@Override
	public void onFound(String deviceAddress) {
		if (!owner.connected) {
			owner.connected = true;

			owner.btStateListener.onFound(owner.deviceDesc.getSource());
		}

	}

	@Override
	public void onConnecting(String deviceAddress) {
		owner.btStateListener.onConnecting(owner.deviceDesc.getSource());

	}

	@Override
	public void onSuccess(String deviceAddress) {
		owner.btStateListener.onSuccess(owner.deviceDesc.getSource());

		onReset(deviceAddress);
	}

	@Override
	public void onReset(String deviceAddress) {
		owner.btStateListener.onReset(owner.deviceDesc.getSource());

		owner.executor.shutdownNow();

	}

}
