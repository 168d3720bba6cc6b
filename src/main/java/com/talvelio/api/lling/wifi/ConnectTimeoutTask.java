/*
 * Timer task that OpenDoorV2Helper schedules for 15 seconds after an open starts. If it is not
 * cancelled first, it reports failure code 4 with its stored device id and then stops the
 * operation.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.TimerTask;

/**
 * 连接超时监听任务
 */
class ConnectTimeoutTask extends TimerTask {
    final OpenDoorV2Helper helper;
    private String deviceId;

    public ConnectTimeoutTask(OpenDoorV2Helper helper, String deviceId) {
        this.helper = helper;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        LogUtils.logInfo("ODForV2Helper", "onConnectToWifiFaild:" + helper.retryCount);
        helper.notifyFailure(4, this.deviceId, "设备连接失败");
        // 停止此次开闸操作
        helper.stopOpenDoor(null);
    }
}
