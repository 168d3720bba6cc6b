/*
 * Opens a door over WiFi by joining the device's own network and sending one command over a
 * WebSocket to the gateway address. openDoor stores the callback and device, arms a 15-second
 * timeout and calls connect. connect sends at once when the phone is already on the device SSID.
 * Otherwise it joins the network and waits for WifiConnectReceiver to call connect again on a
 * worker thread. Socket errors come back through handleConnectError, which allows up to three
 * sends. The singleton keeps the callback, device and attempt count between these calls, so a new
 * openDoor overwrites them.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.DoorOpener;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.OpenKey;
import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

import java.util.List;
import java.util.Timer;

public class OpenDoorV2Helper implements DoorOpener {

    static {
        // 开启日志输出
        LogUtils.setTagEnabled("ODForV2Helper", true);
    }

    private static OpenDoorV2Helper instance = null;
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 开闸操作监听对象
     */
    OpenDoorCallback callback = null;
    /**
     * 连接尝试次数限制
     */
    private int maxAttempts = 3;
    /**
     * 连接尝试次数计数
     */
    private int attempts = 0;
    /**
     * 设备连接监听接收器
     */
    private WifiConnectReceiver wifiReceiver = null;
    /**
     * wifi工具类对象变量
     */
    private WifiAdmin wifiHelper = null;
    /**
     * 设备信息
     */
    private DeviceInfo device = null;
    /**
     * WIFI连接超时时间
     */
    private final int connectTimeoutMs = 15 * 1000;
    /**
     * 超时任务
     */
    private ConnectTimeoutTask timeoutTask;
    /**
     * 定时器
     */
    private Timer timer = null;
    /**
     * 重试次数
     */
    int retryCount;

    /**
     * 单例获取此类工具类实例对象
     */
    public static OpenDoorV2Helper getInstance(Context context) {
        if (null == instance && null != context) {
            synchronized (OpenDoorV2Helper.class) {
                if (null == instance && null != context) { // 第二次检测
                    instance = new OpenDoorV2Helper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     *
     * @param context - 系统上下文<br/>
     */
    private OpenDoorV2Helper(Context context) {
        this.context = context;
        // 初始化wifi连接类的变量和对象
        wifiHelper = WifiAdmin.getInstance(context);
        // 创建连接监听器
        wifiReceiver = new WifiConnectReceiver(this);
    }

    /**
     * 连接WIFI设备
     */
    final void connect() {
        // Comparing the current SSID with the device name is what lets the second call, made after
        // the connected broadcast, go straight to sending.
        String oldSsid = wifiHelper.getConnectedSsid();
        if (!TextUtils.isEmpty(oldSsid) && device.getDeviceName().equals(oldSsid)) {
            sendOpenRequest(device);
        } else {
            // A successful join request returns before the network is up; the actual send happens
            // when WifiConnectReceiver reports CONNECTED and reruns connect.
            if (!connectWifi(device.getDeviceName(), device.getDevicePassword())) {
                LogUtils.logInfo("ODForV2Helper", "连接失败");
                notifyFailure(5, "", "附近没有可用的设备");
                wifiHelper.startScan();
                stopOpenDoor(null);
            } else {
                registerWifiReceiver();
                LogUtils.logInfo("ODForV2Helper", "连接成功");
            }
        }
    }

    /**
     * 通知监听对象连接失败
     */
    void notifyFailure(int errorCode, String keyData, String errorDesc) {
        OpenDoorCallback ld = callback;
        if (null == ld) {
            return;
        }
        ld.onFailed(errorCode, keyData, errorDesc);
    }

    /**
     * 发送开门请求到硬件
     *
     * @param device - 设备信息<br/>
     */
    private void sendOpenRequest(DeviceInfo device) {
        // 注销连接监听器
        unregisterWifiReceiver();
        // 构造开门请求数据包
        byte[] cmd = OpenDoorUtils.buildOpenDoorCmd(String.valueOf(device.getFid()) + device.getRegCode());
        // A null command returns with no callback, so failure then surfaces only through the
        // pending 15-second timeout.
        if (null == cmd) {
            return;
        }
        // Waits for a usable gateway address for up to 20 sleeps of 300 ms, about 6 seconds,
        // checking before each sleep. After that it sends anyway, using whatever address is
        // current.
        int count = 20;
        while (!isValidIp(this.wifiHelper.getGatewayAddress())) {
            if (count-- <= 0) {
                break;
            }
            SystemClock.sleep(300); // 等待IP地址
        }

        LogUtils.logInfo("ODForV2Helper",
                "openDoorWrapper.getDeviceIpAddr()=" + this.wifiHelper.getGatewayAddress());
        // The send is counted before connecting, so handleConnectError sees 1 after the first try,
        // 2 after the first retry and 3 after the last.
        this.attempts++;
        String url = "ws://" + this.wifiHelper.getGatewayAddress()
                + ":7681";
        LogUtils.logInfo("ODForV2Helper", url);
        WsShortConnect manager = new WsShortConnect(cmd, url,
                new OpenDoorV2Callback(this, device));
        // The exchange runs on its own thread, so this method returns before any reply; results
        // arrive through OpenDoorV2Callback.
        manager.start2();
    }

    /**
     * 处理连接错误
     */
    void handleConnectError(DeviceInfo device, String emsg) {
        LogUtils.logInfo("ODForV2Helper",
                "handlerOnConnectError.currConnCount=" + this.attempts);
        // With maxAttempts at 3, an error on the first or second send waits 500 ms and calls
        // connect again. An error on the third send reports code 3 with the exception message.
        if (this.attempts >= this.maxAttempts) {
            OpenDoorCallback ld = callback;
            if (null == ld) {
                return;
            }
            ld.onFailed(3, device.getSource(), ""
                    + emsg);
        } else {
            SystemClock.sleep(500);
            connect();
        }
    }

    /**
     * 连接指定的SSID的WIFI
     *
     * @param ssid     - 设备的信任ssid<br/>
     * @param password - 设备密码<br/>
     */
    private boolean connectWifi(String ssid, String password) {
        // 如果已被加入过，则尝试通过旧配置进行连接
        WifiConfiguration configuration = wifiHelper.getConfigBySsid(ssid);
        // A saved configuration that already exists is reused as is. A missing one is added, first
        // with the SSID in quotes, the form Android uses for plain-text SSIDs, and then unquoted
        // if that add fails.
        if (null == configuration) {
            // 生成wifi配置的ssid
            String configuredSsid = "\"" + ssid + "\"";
            // 生成待配置的wifi信息
            configuration = wifiHelper.createWifiConfig(configuredSsid, password);
            // 加入到已知网络配置
            if (wifiHelper.addNetworkConfig(configuration)) {
                LogUtils.logInfo("ODForV2Helper", "添加WIFI配置信息成功");
            } else {
                // The unquoted add is the last try; connectToSsid is called below whether or not
                // either add succeeded.
                configuration = wifiHelper.createWifiConfig(ssid, password);
                if (wifiHelper.addNetworkConfig(configuration)) {
                    LogUtils.logInfo("ODForV2Helper", "添加WIFI配置信息成功");
                } else {
                    LogUtils.logInfo("ODForV2Helper", "添加WIFI配置信息失败");
                }
            }

        }
        // 执行设备连接操作
        return wifiHelper.connectToSsid(ssid);
    }

    /**
     * 取消连接超时监听任务
     */
    private void cancelTimeout() {
        // timer and timeoutTask are set together in startTimeout, so a non-null timer means there
        // is a task to cancel. java.util.Timer allows this call to come from the timeout task
        // itself.
        if (null != timer) {
            timer.purge();
            timer.cancel();
            timer = null;

            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * 添加连接超时监听任务
     */
    private void startTimeout(String keyData) {
        // Cancelling first means a new openDoor replaces any timeout still pending from the
        // previous one.
        cancelTimeout();
        timer = new Timer("TIMER_WIFI_TIME_OUT_CONN");
        this.timeoutTask = new ConnectTimeoutTask(this, keyData);
        timer.schedule(this.timeoutTask, connectTimeoutMs);
    }

    /**
     * 注册连接监听器
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.getApplicationContext().registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * 判读有效Ipaddress地址
     */
    private boolean isValidIp(String ipAddress) {
        return !TextUtils.isEmpty(ipAddress) && !"0.0.0.0".equals(ipAddress.trim()) &&
                !"127.0.0.1".equals(ipAddress.trim()) && !"10.10.10.1".equals(ipAddress.trim());
    }

    /**
     * 注销连接监听器
     */
    private void unregisterWifiReceiver() {
        try {
            // Android throws when the receiver is not registered. This runs on every stop and
            // before every send, so that case is expected and only logged.
            this.context.getApplicationContext().unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            LogUtils.logError("ODForV2Helper", e.getMessage() + "");
        }
    }

    @Override
    public void openDoor(int openType, List<OpenKey> keys, OpenDoorCallback callback) {
        LogUtils.logInfo("ODForV2Helper", "openDoor");
    }

    /**
     * 开闸操作入口方法
     *
     * @param device   - 门禁设备信息<br/>
     * @param callback - 开闸操作监听对象<br/>
     */
    public void openDoor(DeviceInfo device, OpenDoorCallback callback) {
        LogUtils.logInfo("ODForV2Helper", "openDoor");
        this.callback = callback;
        this.device = device;
        // attempts restarts at 0 for each device, so the three-send limit applies to each openDoor
        // call.
        this.attempts = 0;
        this.retryCount = 3;

        // The timeout is armed before connect, so it also covers the SSID join and the gateway
        // wait.
        startTimeout(device.getSource());

        this.connect();
    }

    /**
     * 停止此次开门操作
     */
    public void stopOpenDoor(String keyData) {
        // Acts only once a callback has been set. The callback is kept afterwards, so later stops
        // fire onReset again.
        OpenDoorCallback listenerDoor = this.callback;
        if (null != listenerDoor) {
            listenerDoor.onReset(keyData);
            cancelTimeout();
            unregisterWifiReceiver();
        }
    }
}
