/*
 * Classic Bluetooth door opener: it merges all keys into the first DeviceInfo, registers a
 * BtCallback on the shared BluetoothDoorManager, and runs each attempt as a RetryRunnable on its
 * own single-thread executor. The retry count, the connected and failureReported flags and the
 * executor are package-visible so BtCallback and RetryRunnable can drive them.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.bluetooth.connector.BluetoothDoorManager;
import com.talvelio.api.lling.utils.LogUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BtOpenDoorTask extends BaseOpenOperator {
	/**
	 * Counts start() calls across all instances, for logging only.
	 */
	private static int runCount = 0;
	BluetoothDoorManager connector = null;
	int maxRetryTimes = 3;
	int retryCount = 0;
	DeviceInfo deviceDesc = null;
	

	ExecutorService executor = null;

	boolean connected = false;
	boolean failureReported = false;

	static {
		LogUtils.setTagEnabled("OpenDoorRunnable", true);
	}

	public BtOpenDoorTask(Context context, int deviceType,
			List<DeviceInfo> deviceDescs, OpenDoorCallback btStateListener,
			int maxRetryTimes) {
		super(context, deviceType, deviceDescs, btStateListener, maxRetryTimes);
		this.maxRetryTimes = maxRetryTimes;

		this.connector = BluetoothDoorManager.getInstance(context);
		executor = Executors.newSingleThreadExecutor();

		// Append the last bytes of each further device's MAC to the first device's fid
		StringBuilder sb = new StringBuilder(deviceDescs.get(0).getFid());
        if (deviceDescs.size() > 1) {
            for (int i = 1; i < deviceDescs.size(); i++) {
                String mac = deviceDescs.get(i).getMac();
                sb.append(mac.substring(mac.length() - 8).replace(":", ""));
            }
        }
        deviceDesc = deviceDescs.get(0);
        deviceDesc.setFid(sb.toString());
	}

	final void retry() {
		// The log shows the count before it is incremented.
		LogUtils.logInfo("OpenDoorRunnable", "第" + retryCount + "次重试！");

		retryCount = retryCount + 1;

		executor.execute(new RetryRunnable(this));
	}

	@Override
	public void start() {
		LogUtils.logInfo("OpenDoorForBluetoothHelper", "OpenDoorRunnable.run,第N次运行：" + ++runCount);
		LogUtils.logInfo("BORTURN", "启动连接蓝牙...");
		
		connector.setCallback(new BtCallback(this));

		this.retry();
	}

}
