/*
 * Runnable that initializes the Bluetooth door opener with the handler's application context;
 * initConfig posts it to the main looper.
 */
package com.talvelio.api.lling;

import com.talvelio.api.lling.bluetooth.connector.BluetoothDoorOpener;

/**
 * 蓝牙初始化任务
 * 
 */
class BluetoothInitTask implements Runnable {

	final LLingOpenDoorHandler handler;

	BluetoothInitTask(LLingOpenDoorHandler _handler) {
		this.handler = _handler;
	}

	@Override
	public void run() {
		BluetoothDoorOpener.getInstance().init(this.handler.context);
	}
}
