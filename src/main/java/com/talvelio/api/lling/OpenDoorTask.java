/*
 * Worker that LLingOpenDoorHandler.start runs on its own thread. It checks the handler's config,
 * verifies the keys and passes the valid ones to OpenDoorManager. Each early exit broadcasts its
 * error and clears handler.isRunning. On the hand-off path the flag is left for the callbacks.
 */
package com.talvelio.api.lling;

import android.os.Bundle;

import java.util.List;

/**
 * 开门动作线程 <br>
 * 
 */
class OpenDoorTask implements Runnable {

	final LLingOpenDoorHandler handler;

	DoorEventBroadcaster callback;

	public OpenDoorTask(LLingOpenDoorHandler _handler,
			DoorEventBroadcaster _callback) {
		this.handler = _handler;
		this.callback = _callback;
	}

	@Override
	public void run() {
		// Rejects, for example, 2 accounts with 1 key, or type 0. More keys than accounts is
		// allowed.
		if (this.handler.config.getAccounts() == null
				|| this.handler.config.getAccounts().length == 0
				|| this.handler.config.getOpenKeys() == null
				|| this.handler.config.getOpenKeys().length == 0
				|| this.handler.config.getAccounts().length > this.handler.config
						.getOpenKeys().length
				|| this.handler.config.getType() == 0) {
			// 必要的参数错误，不执行开门动作
			this.handler.sendLLingODBroadcast(
					LLingOpenDoorHandler.ACTION_LLING_OPEN_REQ_PARAMS_ERROR,
					null);
			this.handler.isRunning = false;
		}

		else if (this.handler.verifyHelper.isSupportedType(this.handler.config
				.getType())) {
			List<OpenKey> openKeys = this.handler.verifyHelper.verifyKeys(
					this.handler.context, this.handler.config.getAccounts(),
					this.handler.config.getOpenKeys());
			// An empty list means no key passed verification, so nothing is attempted.
			if (openKeys.size() == 0) {
				// 未找到验证有效的开门密钥
				this.handler
						.sendLLingODBroadcast(
								LLingOpenDoorHandler.ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR,
								null);
				this.handler.isRunning = false;
			} else {
				// isRunning is not cleared here; on this path only DoorEventBroadcaster's onFailed
				// and onReset clear it.
				OpenDoorManager.getInstance(this.handler.context).openDoor(
						this.handler.config.getType(), openKeys, this.callback);
			}
		} else {
			Bundle _extras = new Bundle();
			_extras.putInt(LLingOpenDoorHandler.KEY_OPEN_TYPE,
					this.handler.config.getType());
			this.handler
					.sendLLingODBroadcast(
							LLingOpenDoorHandler.ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR,
							_extras);
			this.handler.isRunning = false;
		}
	}

}
