/*
 * BroadcastReceiver that takes an open-door intent carrying accounts, keys and a type, and runs
 * the attempt on a new max-priority thread through ReceiverOpenDoorTask with an
 * OpenDoorReceiverCallback. A static opening flag makes any intent received during a run answer
 * with a RUNNING broadcast instead. parseKey and verifyKeys turn key strings into OpenKey objects
 * and broadcast a format, expiry, account-mismatch or expiring-soon notice per key. The action
 * strings match LLingOpenDoorHandler's, so listeners hear both entry points alike.
 */
package com.talvelio.api.lling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvelio.api.lling.bluetooth.connector.BluetoothDoorOpener;
import com.talvelio.api.lling.exception.AccountVerifyException;
import com.talvelio.api.lling.exception.OpenKeyException;
import com.talvelio.api.lling.exception.OpenKeyValidityException;
import com.talvelio.api.lling.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LLingOpenDoorReceiver extends BroadcastReceiver {

	/**
	 * 表有在执行开门动作广播
	 */
	public final static String ACTION_LLING_OD_RUNNING = "com.talvelio.act.LLING_OD_RUNNING";

	/**
	 * 开门动作
	 */
	public final static String ACTION_LLING_OPEN_DOOR = "com.talvelio.lling.act.LLING_OPEN_DOOR";

	/**
	 * 开门动作可用广播
	 */
	public final static String ACTION_LLING_OD_CONNECT = "com.talvelio.act.LLING_OD_ON_CONNECT";

	/**
	 * 表有找到开门动作广播
	 */
	public final static String ACTION_LLING_OD_FOUND = "com.talvelio.act.LLING_OD_ON_FOUND";

	/**
	 * 执行开门动作成功广播
	 */
	public final static String ACTION_LLING_OD_SUCCESS = "com.talvelio.act.LLING_OD_ON_SUCCESS";

	/**
	 * 执行开门动作失败广播
	 */
	public final static String ACTION_LLING_OD_FAILD = "com.talvelio.act.LLING_OD_ON_FAILD";

	/**
	 * 开门密钥不存在广播
	 */
	public final static String ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR = "com.talvelio.act.LLING_KEYS_NOFOUND_VERIFY_ERROR";

	/**
	 * 未支持的操作类型广播
	 */
	public final static String ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR = "com.talvelio.act.OPEN_NOFOUND_OPERATOR_ERROR";

	/**
	 * 参数错误广播
	 */
	public final static String ACTION_LLING_OPEN_REQ_PARAMS_ERROR = "com.talvelio.act.LLING_OPEN_REQ_PARAMS_ERROR";

	/**
	 * 开门密钥与账号不匹配广播
	 */
	public final static String ACTION_LLING_KEY_ACCOUNT_VERIFY_ERROR = "com.talvelio.act.LLING_KEY_ACCOUNT_VERIFY_ERROR";

	/**
	 * 开门密钥过期广播
	 */
	public final static String ACTION_LLING_KEY_TIME_VERIFY_ERROR = "com.talvelio.act.LLING_KEY_TIME_VERIFY_ERROR";

	/**
	 * 开门密钥即将过期广播
	 */
	public final static String ACTION_LLING_KEY_TIME_SOON_VERIFY_WARN = "com.talvelio.act.LLING_KEY_TIME_SOON_VERIFY_WARN";

	/**
	 * 开门密钥格式错误广播
	 */
	public final static String ACTION_LLING_KEY_FORMAT_ERROR = "com.talvelio.act.LLING_KEY_FORMAT_ERROR";

	/**
	 * 错误代码key
	 */
	public final static String KEY_ERROR_CODE = "ERROR_CODE";
	/**
	 * 错误代码描述
	 */
	public final static String KEY_ERROR_DESC = "ERROR_DESC";
	/**
	 * 账号
	 */
	public final static String KEY_ACCOUNT = "ACCOUNT";
	/**
	 * 开门密钥数组
	 */
	public final static String KEY_OPEN_KEYS = "OPEN_KEYS";
	/**
	 * 开门密钥
	 */
	public final static String KEY_OPEN_KEY = "OPEN_KEY";
	/**
	 * 开门类型
	 */
	public final static String KEY_OPEN_TYPE = "OPEN_TYPE";

	/**
	 * TAG
	 */
	private final static String TAG = "LLingOpenDoorReceiver";

	static {
		LogUtils.setTagEnabled(TAG, true);
	}

	/**
	 * 广播上下文对象
	 */
	Context context = null;

	/**
	 * 当前的开门线程操作对象
	 */
	private static Thread receiveThread = null;
	/**
	 * 一次操作 有状态的值 true 正在开门 false 未在开门
	 */
	static boolean opening = false;

	/**
	 * 账号数组
	 */
	private String[] accounts = null;
	/**
	 * 开门密钥数组
	 */
	private String[] openKeys = null;
	/**
	 * 开门类型
	 */
	private int openType = 0;

	/**
	 * 解析开门密钥
	 * 
	 * @param accounts
	 * @param openKey
	 * @return
	 */
	private OpenKey parseKey(String[] accounts, String openKey) {
		// action stays null only for a key that parsed and is not near expiry. On any caught
		// exception _openkey stays null and that null is returned.
		String action = null;
		OpenKey _openkey = null;
		try {
			_openkey = new OpenKey(accounts, openKey);
			if (_openkey.isExpiringSoon()) {
				action = ACTION_LLING_KEY_TIME_SOON_VERIFY_WARN;
			}
		} catch (OpenKeyException e) {
			action = ACTION_LLING_KEY_FORMAT_ERROR;
			LogUtils.logError(TAG, "" + e.getMessage());
		} catch (OpenKeyValidityException e) {
			action = ACTION_LLING_KEY_TIME_VERIFY_ERROR;
			LogUtils.logError(TAG, "" + e.getMessage());
		} catch (AccountVerifyException e) {
			action = ACTION_LLING_KEY_ACCOUNT_VERIFY_ERROR;
			LogUtils.logError(TAG, "" + e.getMessage());
		}

		// Sent through the context field stored in onReceive, so this must run after onReceive.
		// The raw key string lets listeners tell which key was rejected.
		if (null != action) {
			LogUtils.logInfo(TAG, "解析异常，开始发送广播");
			Bundle bundle = new Bundle();
			bundle.putString(KEY_OPEN_KEY, openKey);
			sendAction(context, action, bundle);
		} else {
			LogUtils.logInfo(TAG, "null == action");
		}
		return _openkey;
	}

	/**
	 * 密钥验证
	 * 
	 * @param accounts
	 * @param openKeys
	 * @return
	 */
	List<OpenKey> verifyKeys(String[] accounts, String[] openKeys) {
		// A null openKeys array makes the loop throw NullPointerException. For example, keys
		// [expired, good, near-expiry] broadcast TIME_VERIFY_ERROR for the first and
		// TIME_SOON_VERIFY_WARN for the third, and return a list of two.
		List<OpenKey> keys = new ArrayList<OpenKey>();
		for (String openKey : openKeys) {
			OpenKey key = parseKey(accounts, openKey);
			// An OpenKey that constructs is always valid, so the null check is what filters out
			// rejected keys.
			if (key != null && key.isValid()) {
				keys.add(key);
			}

		}
		return keys;
	}

	/**
	 * 判断是否有启动线程开始开门 true 已经在开门中 false 没有开始开门
	 * 
	 * @return
	 */
	private boolean isOpening() {
		// Locks only when the flag already reads true; the flag is static, but the lock is on this
		// receiver instance.
		boolean isRunning = false;
		if (opening) {
			synchronized (this) {
				isRunning = opening;
			}
		}
		return isRunning;
	}

	/**
	 * Types 1, 2, 3, 4, 7 and 8 are accepted; 0, 5, 6 and every other value are not.
	 */
	final boolean isSupportedType(int type) {
		boolean supported = false;
		switch (type) {
		case 1:
		case 2:
		case 8:
		case 3:
		case 7:
		case 4:
			supported = true;
			break;
		default:
			break;
		}
		return supported;
	}

	/**
	 * 发送广播
	 * 
	 * @param context
	 * @param action
	 * @param _extras
	 */
	public void sendAction(Context context, String action, Bundle _extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (_extras != null)
			intent.putExtras(_extras);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logInfo(TAG, "onReceive");
		// Kept so that parseKey can broadcast later from the worker thread.
		this.context = context;
		if (isOpening()) {
			// 如果在开门中，任何的再一次的开门操作都将执行广播，然后退出动作
			sendAction(context, ACTION_LLING_OD_RUNNING, null);
		} else {
			// Bluetooth is initialized for every intent received while idle, even when its action
			// is not the open-door action.
			BluetoothDoorOpener.getInstance().init(context);

			final String action = intent.getAction();
			LogUtils.logInfo(TAG, "我的ACTION是" + action);
			// 抛出一个新的异步线程，进行开门动作
			if (action.equals(ACTION_LLING_OPEN_DOOR)) {
				LogUtils.logInfo(TAG, "action=" + ACTION_LLING_OPEN_DOOR);

				// Set on the receiving thread before the worker starts, so an intent arriving in
				// between already gets RUNNING.
				opening = true;// 第一次进来 需要开启开门状态 执行动作
				this.accounts = intent.getStringArrayExtra(KEY_ACCOUNT);
				this.openKeys = intent.getStringArrayExtra(KEY_OPEN_KEYS);
				// A missing type extra becomes 0, which is not among isSupportedType's accepted
				// values.
				this.openType = intent.getIntExtra(KEY_OPEN_TYPE, 0);

				receiveThread = new Thread(new ReceiverOpenDoorTask(this, this.accounts,
						this.openKeys, this.openType,
						new OpenDoorReceiverCallback(this, context)));
				receiveThread.setPriority(Thread.MAX_PRIORITY);
				receiveThread.start();
			}
		}
	}

}
