/*
 * Finds one of the given keys' devices among nearby WiFi networks and hands it to
 * OpenDoorV2Helper, which does the actual opening. openDoor stores the keys and callback and arms
 * a 20-second scan timeout. With WiFi on, it matches against the current scan results at once;
 * with WiFi off, it enables WiFi and waits for ScanResultReceiver. That receiver drives one scan,
 * clears firstScan and calls connectToTarget again on a worker thread. A second miss therefore
 * ends in failure code 5 instead of another scan.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.DoorOpener;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.OpenKey;
import com.talvelio.api.lling.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * wifi连接辅助类，用于实现通过wifi开闸功能。<br/>
 */
public class OpenDoorWifiHelper implements DoorOpener {
    static {
        //开启日志
        LogUtils.setTagEnabled("OpenDoorForWifiHelper",true);
    }

    private static OpenDoorWifiHelper instance = null;
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 开闸操作监听对象
     */
    private OpenDoorCallback callback = null;
    /**
     * 开门钥匙列表
     */
    private List<OpenKey> devices = null;
    /**
     * 设备连接监听接收器
     */
    private ScanResultReceiver scanReceiver = null;
    /**
     * wifi工具类对象变量
     */
    WifiAdmin wifiHelper = null;
    /**
     * 是否首次尝试扫描wifi
     */
    boolean firstScan = true;

    /**
     * 连接尝试次数计数
     */
    int attemptCount;

    /**
     * 定时器
     */
    private Timer timer = null;

    /**
     * 超时任务
     */
    private ScanTimeoutTask timeoutTask;

    /**
     * WIFI连接超时时间
     */
    private final int timeoutMs = 20 * 1000;

    /**
     * 扫描开始时间戳
     */
    long scanStartTime = 0;

    public static OpenDoorWifiHelper getInstance(Context context) {
        if (null == instance && null != context) {
            synchronized (OpenDoorWifiHelper.class) {
                if (null == instance && null != context) { // 第二次检测
                    instance = new OpenDoorWifiHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private OpenDoorWifiHelper(Context context) {
        this.context = context;
        // 初始化wifi连接类的变量和对象
        wifiHelper = WifiAdmin.getInstance(context);
        // 创建wifi扫描接收器
        scanReceiver = new ScanResultReceiver(this);
    }

    /**
     * 挑选目标设备 取扫描结果中存在的第一个设备
     */
    private DeviceInfo pickTargetDevice(List<OpenKey> ks) {
        // Keys are tried in list order, and the first whose device name appears in the scan result
        // map wins. An empty or missing map returns null without looking at any key.
        HashMap results = wifiHelper.getScanResultMap();
        if (null == results || results.size() == 0) {
            return null;
        }
        for (OpenKey k : ks) {
            // Each key string becomes a DeviceInfo. Besides its full name, a network named LG plus
            // the name's last five characters also matches, so a name ending in 12345 matches
            // LG12345.
            DeviceInfo device = new DeviceInfo(2, k.getKeyData());
            String deviceName = device.getDeviceName();
            if (device != null && !TextUtils.isEmpty(device.getDeviceName()) &&
                    (results.get(device.getDeviceName()) != null
                            || results.get("LG"
                            + deviceName.substring(deviceName.length() - 5)) != null)) {
                return device;
            }
        }

        return null;
    }

    /**
     * 连接目标设备
     */
    final void connectToTarget() {
        DeviceInfo d = pickTargetDevice(devices);
        if (null == d) {
            LogUtils.logInfo("OpenDoorForWifiHelper", "null == targetDevice");
            LogUtils.logInfo("OpenDoorForWifiHelper", "isFirstScan=" + firstScan);
            // The first miss registers for broadcasts and starts a scan. Once a scan result has
            // been handled, firstScan is false, and a miss becomes failure 5 with an empty key
            // string.
            if (firstScan) {
                registerScanReceiver();
                wifiHelper.startScan();
            } else {
                notifyFailure(5, "", "附近没有可用的设备");
                stopOpenDoor(null);
            }
        } else {
            // On a match the listener hears found and then connecting. The 20-second scan timeout
            // is then cancelled, since OpenDoorV2Helper arms its own 15-second one.
            callback.onFound(d.getSource());
            callback.onConnecting(d.getSource());
            cancelTimeout();
            OpenDoorV2Helper.getInstance(context).openDoor(d, this.callback);
        }
    }

    /**
     * 通知监听对象连接失败
     *
     * @param errorCode 异常编码
     * @param keyData   钥匙数据
     * @param errorDesc 异常描述
     */
    void notifyFailure(int errorCode, String keyData, String errorDesc) {
        OpenDoorCallback d = callback;
        if (null == d) {
            return;
        }
        d.onFailed(errorCode, keyData, errorDesc);
    }

    /**
     * 取消扫描超时监听任务
     */
    private void cancelTimeout() {
        // timer and timeoutTask are set together in startTimeout, so a non-null timer means there
        // is a task to cancel.
        if (null != timer) {
            timer.purge();
            timer.cancel();
            timer = null;

            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * 添加扫描设备超时监听任务
     */
    private void startTimeout(String deviceId) {
        //先取消超时检测
        cancelTimeout();

        //启动定时器
        timer = new Timer("TIMER_WIFI_TIME_OUT_CONN");
        //设置需要指定的任务
        this.timeoutTask = new ScanTimeoutTask(this, deviceId);
        // Runs once after 20 seconds unless a match or a stop cancels it first.
        timer.schedule(
                this.timeoutTask,
                timeoutMs);
    }

    /**
     * 注册扫描监听器
     */
    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The WiFi state action covers the case where openDoor has just enabled WiFi; the scan
        // results action drives matching after a scan.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.context.getApplicationContext().registerReceiver(scanReceiver,
                intentFilter);
    }

    /**
     * 注销连接监听器
     */
    final void unregisterScanReceiver() {
        try {
            // Android throws if the receiver is not registered, which happens whenever openDoor
            // finds WiFi already on, so that case is only logged.
            this.context.getApplicationContext().unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            LogUtils.logError("OpenDoorForWifiHelper", e.getMessage() + "");
        }
    }

    @Override
    public void openDoor(int openType, List<OpenKey> keys, OpenDoorCallback callback) {
        LogUtils.logInfo("OpenDoorForWifiHelper", "openDoor");
        // 初始化开门所需的变量值
        this.callback = callback;
        this.devices = keys;
        this.firstScan = true;
        this.attemptCount = 3;

        // No device is known yet, so a scan timeout reports a null key string.
        startTimeout(null);

        if (!wifiHelper.isWifiEnabled()) {
            // If enableWifi fails, the request ends at once with code 5. If it succeeds, the scan
            // starts only after the WiFi-enabled broadcast arrives.
            if(!wifiHelper.enableWifi()){
                notifyFailure(5, "", "附近没有可用的设备");
                stopOpenDoor(null);
            }else{
                registerScanReceiver();
            }
        } else {
            // Unregistering first drops any receiver left registered by an earlier request before
            // matching against the existing results.
            unregisterScanReceiver();
            connectToTarget();
        }
    }

    /**
     * 停止此次开门操作
     */
    public void stopOpenDoor(String keyData) {
        // Acts only once a callback has been set; onReset goes out before the timeout is cancelled
        // and the receiver is unregistered.
        OpenDoorCallback d = this.callback;
        if (null != d) {
            d.onReset(keyData);
            cancelTimeout();
            unregisterScanReceiver();
        }
    }
}
