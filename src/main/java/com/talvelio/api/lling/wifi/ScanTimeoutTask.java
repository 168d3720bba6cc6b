package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.TimerTask;

/**
 * 连接超时监听任务
 */
class ScanTimeoutTask extends TimerTask {
    final OpenDoorWifiHelper helper;
    private String deviceId;

    public ScanTimeoutTask(OpenDoorWifiHelper helper, String deviceId) {
        this.helper = helper;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        // Fires 20 s after openDoor unless a device was picked first, then reports code 4 and
        // resets the helper.
        LogUtils.logInfo("OpenDoorForWifiHelper", "onConnectToWifiFaild:" + helper.attemptCount);
        helper.notifyFailure(4, this.deviceId, "设备连接失败");
        // 停止此次开闸操作
        helper.stopOpenDoor(null);
    }
}
