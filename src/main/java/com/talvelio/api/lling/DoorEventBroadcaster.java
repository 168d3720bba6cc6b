/*
 * Turns open-door callbacks into package-local broadcasts through the handler, each carrying the
 * key domain under KEY_OPEN_KEY. onFailed also adds the error code and description. onFailed and
 * onReset clear the handler's isRunning flag so that start() can begin a new run. The found,
 * connecting and success events leave the flag set.
 */
package com.talvelio.api.lling;

import android.os.Bundle;

/**
 * 通过广播的方式来发送开门动作的各项事件回调
 * 
 * 
 */
public class DoorEventBroadcaster implements OpenDoorCallback {

	/**
	 * Shared with OpenDoorTask; both write the handler's package-visible isRunning field.
	 */
	final LLingOpenDoorHandler handler;

	public DoorEventBroadcaster(LLingOpenDoorHandler _handler) {
		this.handler = _handler;
	}

	/**
	 * 开门失败，发送开门失败广播
	 */
	@Override
	public void onFailed(int errorCode, String domain, String errorDesc) {
		Bundle bundle = new Bundle();
		bundle.putString(LLingOpenDoorHandler.KEY_OPEN_KEY, domain);
		bundle.putInt(LLingOpenDoorHandler.KEY_ERROR_CODE, errorCode);
		bundle.putString(LLingOpenDoorHandler.KEY_ERROR_DESC, errorDesc);
		this.handler.sendLLingODBroadcast(
				LLingOpenDoorHandler.ACTION_LLING_OD_FAILD, bundle);
		// Ends the run; without this, every later start() would only broadcast RUNNING.
		this.handler.isRunning = false;
	}

	/**
	 * 找到设备，发送找到设备广播
	 */
	@Override
	public void onFound(String domain) {
		Bundle bundle = new Bundle();
		bundle.putString(LLingOpenDoorHandler.KEY_OPEN_KEY, domain);
		this.handler.sendLLingODBroadcast(
				LLingOpenDoorHandler.ACTION_LLING_OD_FOUND, bundle);
	}

	/**
	 * 连接设备，发送可执行开门动作广播
	 */
	@Override
	public void onConnecting(String domain) {
		Bundle bundle = new Bundle();
		bundle.putString(LLingOpenDoorHandler.KEY_OPEN_KEY, domain);
		this.handler.sendLLingODBroadcast(
				LLingOpenDoorHandler.ACTION_LLING_OD_CONNECT, bundle);
	}

	/**
	 * 执行开门动作成功，发送执行开门动作成功广播
	 */
	@Override
	public void onSuccess(String domain) {
		Bundle bundle = new Bundle();
		bundle.putString(LLingOpenDoorHandler.KEY_OPEN_KEY, domain);
		this.handler.sendLLingODBroadcast(
				LLingOpenDoorHandler.ACTION_LLING_OD_SUCCESS, bundle);
	}

	/**
	 * 重置运行状态
	 */
	@Override
	public void onReset(String domain) {
		// Sends no broadcast; it only releases the running flag.
		this.handler.isRunning = false;
	}

}
