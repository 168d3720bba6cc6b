/*
 * Application-wide entry point for opening a door. A caller gets the singleton, sets a config with
 * initConfig (which also queues Bluetooth setup on the main looper), then calls start. start runs
 * OpenDoorTask on a new thread with a DoorEventBroadcaster, and outcomes arrive as broadcasts
 * restricted to this app's package. The isRunning flag, shared with those two classes, blocks
 * overlapping runs until they clear it.
 */
package com.talvelio.api.lling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.QrCodeHelper;
import com.talvelio.api.lling.utils.VerifyHelper;
import com.talvelio.api.lling.wifi.WifiAdmin;

public class LLingOpenDoorHandler {

	/**
	 * 开门动作可用广播
	 */
	public final static String ACTION_LLING_OD_CONNECT = "com.talvelio.act.LLING_OD_ON_CONNECT";
	/**
	 * 执行开门动作失败广播
	 */
	public final static String ACTION_LLING_OD_FAILD = "com.talvelio.act.LLING_OD_ON_FAILD";
	/**
	 * 找到开门设备广播
	 */
	public final static String ACTION_LLING_OD_FOUND = "com.talvelio.act.LLING_OD_ON_FOUND";
	/**
	 * 表有在执行开门动作广播
	 */
	public final static String ACTION_LLING_OD_RUNNING = "com.talvelio.act.LLING_OD_RUNNING";
	/**
	 * 执行开门动作成功广播
	 */
	public final static String ACTION_LLING_OD_SUCCESS = "com.talvelio.act.LLING_OD_ON_SUCCESS";
	/**
	 * 开门密钥不存在广播
	 */
	public final static String ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR = "com.talvelio.act.LLING_KEYS_NOFOUND_VERIFY_ERROR";
	/**
	 * 参数错误广播
	 */
	public final static String ACTION_LLING_OPEN_REQ_PARAMS_ERROR = "com.talvelio.act.LLING_OPEN_REQ_PARAMS_ERROR";
	/**
	 * 未支持的操作类型广播
	 */
	public final static String ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR = "com.talvelio.act.OPEN_NOFOUND_OPERATOR_ERROR";
	/**
	 * 广播发送的错误代码key
	 */
	public final static String KEY_ERROR_CODE = "ERROR_CODE";
	/**
	 * 广播发送的错误代码描述
	 */
	public final static String KEY_ERROR_DESC = "ERROR_DESC";
	/**
	 * 广播发送的账号
	 */
	public final static String KEY_ACCOUNT = "ACCOUNT";
	/**
	 * 广播发送的开门密钥数组
	 */
	public final static String KEY_OPEN_KEYS = "OPEN_KEYS";
	/**
	 * 广播发送的开门密钥
	 */
	public final static String KEY_OPEN_KEY = "OPEN_KEY";
	/**
	 * 开门类型
	 */
	public final static String KEY_OPEN_TYPE = "OPEN_TYPE";

	public final static String TAG = "LLingOpenDoorHandler";

	private Handler mainHandler = null;
	Context context = null;
	/**
	 * Set by start, and cleared by OpenDoorTask on its early exits or by DoorEventBroadcaster on
	 * failure or reset.
	 */
	boolean isRunning = false;
	private Thread userReqThread = null;
	LLingOpenDoorConfig config = null;
	VerifyHelper verifyHelper = null;
	private QrCodeHelper qrHelper = null;
	private WifiAdmin admin = null;

	static {
		LogUtils.setTagEnabled(TAG, true);
	}

	private static LLingOpenDoorHandler instance = null;

	/**
	 * Stores the application context rather than the caller's, and builds a Handler on the main
	 * looper for initConfig's posts. The QR helper and Wi-Fi admin receive the context exactly as
	 * passed.
	 */
	private LLingOpenDoorHandler(Context context) {
		this.context = context.getApplicationContext();
		this.mainHandler = new Handler(this.context.getMainLooper());
		this.verifyHelper = new VerifyHelper();
		this.qrHelper = new QrCodeHelper(context);
		this.admin = WifiAdmin.getInstance(context);
	}

	/**
	 * Double-checked creation: a null context before the first creation returns null, and contexts
	 * passed after creation are ignored.
	 */
	public static LLingOpenDoorHandler getSingle(Context _context) {
		if (instance == null && (_context != null)) {
			synchronized (LLingOpenDoorHandler.class) {
				if (instance == null && (_context != null)) {
					instance = new LLingOpenDoorHandler(_context);
				}
			}
		}
		return instance;
	}

	/**
	 * 判断是否正在执行开门动作
	 * 
	 * @return
	 */
	private boolean isOperator() {
		// Reads the flag without locking first and takes the lock only when it already looks true.
		boolean isOperator = false;
		if (this.isRunning) {
			synchronized (this) {
				isOperator = this.isRunning;
			}
		}
		return isOperator;
	}

	/**
	 * 创建用户二维码信息
	 * 
	 * @param _type
	 * @return
	 */
	public String createUserQR(int _type) {
		// Uses whatever config initConfig last set, which is null before the first call.
		return this.qrHelper.generateQrCode(this.config, _type);
	}

	/**
	 * 初始化开门参数
	 * 
	 * @param _config
	 */
	public void initConfig(LLingOpenDoorConfig _config) {
		// OpenDoorTask reads handler.config on each access, so replacing the config during a run
		// changes what that run sees.
		this.config = _config;
		this.mainHandler.post(new BluetoothInitTask(this));
	}

	/**
	 * 加载蓝牙和WIFI配置
	 */
	public void loadConfiguration() {
		this.admin.startScan();
	}

	/**
	 * 发送开门广播
	 * 
	 * @param action
	 * @param _extras
	 */
	public void sendLLingODBroadcast(String action, Bundle _extras) {
		Intent intent = new Intent(action);
		// setPackage limits delivery to receivers inside this application.
		intent.setPackage(this.context.getPackageName());
		if (_extras != null)
			intent.putExtras(_extras);
		this.context.sendBroadcast(intent);
	}

	/**
	 * 启动开门操作
	 */
	public void start() {
		// A second start during a run only broadcasts RUNNING. With no config it broadcasts a
		// parameter error and stays idle.
		if (isOperator()) {
			this.sendLLingODBroadcast(ACTION_LLING_OD_RUNNING, null);
		} else {
			if (this.config == null) {
				this.sendLLingODBroadcast(ACTION_LLING_OPEN_REQ_PARAMS_ERROR,
						null);
			} else {
				// Set before the thread starts, so an immediate second start sees the run as
				// active.
				this.isRunning = true;
				this.userReqThread = new Thread(new OpenDoorTask(this,
						new DoorEventBroadcaster(this)));
				this.userReqThread.start();
			}
		}
	}

}
