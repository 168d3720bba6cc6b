/*
 * Receives WiFi state and scan-result broadcasts for OpenDoorWifiHelper while an open is waiting.
 * WiFi becoming enabled starts a scan, but only while firstScan holds. A scan-result broadcast
 * unregisters this receiver, clears firstScan and reruns device matching off the main thread.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.utils.LogUtils;

/**
 * wifi状态及扫描结果监听接收器
 */
public class ScanResultReceiver extends BroadcastReceiver {
    final OpenDoorWifiHelper helper;

    public ScanResultReceiver(OpenDoorWifiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logInfo("OpenDoorForWifiHelper", "WifiStateChangeReceiver.onReceive action=" + action);

        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int wifiEnableState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            // Other WiFi states, and an enabled state once firstScan has been cleared, are
            // ignored.
            if (wifiEnableState == WifiManager.WIFI_STATE_ENABLED && helper.firstScan) {
                LogUtils.logInfo("OpenDoorForWifiHelper", "开始扫描");
                helper.wifiHelper.startScan();
            }
        } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            long scanEndTime = System.currentTimeMillis();
            LogUtils.logInfo("OpenDoorForWifiHelper", "扫描结束：" + (scanEndTime - helper.scanStartTime));
            // 注销连接监听器
            helper.unregisterScanReceiver();
            helper.firstScan = false;
            // onReceive runs on the main thread, and matching leads into the V2 helper's blocking
            // waits, so the work moves to a new thread.
            Thread thread = new Thread(new ScanAction(this));
            thread.start();
        }
    }
}
