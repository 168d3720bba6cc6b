/*
 * Turns the result broadcasts registered by BluetoothDoorManager into OpenDoorCallback calls. A
 * connection failure gives code 4, an open failure code 2 and a device not found code 5. A success
 * broadcast has its BT_RESULT bytes stripped of their header and checked, ending in onSuccess or
 * in code 2.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

/**
 * 开门结果的广播接收
 */
class DoorResultReceiver extends BroadcastReceiver {
	final BluetoothDoorManager owner;

	DoorResultReceiver(BluetoothDoorManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断 操作是否成功
		String action = intent.getAction();
		Log.i("BORTURN", "AppReceiver.onReceive.action=" + action);

		if ("com.talvelio.openDoor_vBTDev.ConnectBT_Failed".equals(action)) {
			LogUtils.logInfo("BORTURN", "com.talvelio.openDoor_vBTDev.ConnectBT_Failed");
			owner.callback.onFailed(4, "", "设备连接失败");
		} else if ("com.talvelio.openDoor_vBTDev.act_OnDoorOpenFailed".equals(action)) {
			owner.callback.onFailed(2, "", "设备开门失败");
		} else if ("com.talvelio.opendoor_ON_NOT_FOUND".equals(action)) {
			owner.callback.onFailed(5, "", "设备未找到");
		} else if ("com.talvelio.openDoor_vBTDev.act_OnDoorOpenSuccess".equals(action)) {
			//去除帧头
			byte[] resultByte = OpenDoorUtils.removeFrameHeader(intent.getExtras().getByteArray("BT_RESULT"));

			// A null or empty payload makes removeFrameHeader return null and handleResult return
			// false, so this reports code 2.
			if (OpenDoorUtils.handleResult(resultByte)) {
				owner.callback.onSuccess("");
			} else {
				owner.callback.onFailed(2, "", "设备开门失败");
			}

			// Only this success action unregisters the receiver, through the same application
			// context it was registered with.
			owner.unregisterReceiver2();
		}
	}
};
