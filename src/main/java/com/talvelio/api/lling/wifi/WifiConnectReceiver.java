/*
 * Waits, on behalf of OpenDoorV2Helper, until the network reports connected after a join request,
 * then reruns the helper's connect step on a new thread. That second connect sees the device SSID,
 * unregisters this receiver and sends the open command.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.talvelio.api.lling.utils.LogUtils;

/**
 * wifi连接监听接收器
 */
public class WifiConnectReceiver extends BroadcastReceiver {
    final OpenDoorV2Helper helper;

    public WifiConnectReceiver(OpenDoorV2Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logInfo("ODForV2Helper", "WifiStateChangeReceiver.onReceive action=" + action);
        Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Broadcasts without network info, and any state other than CONNECTED, are ignored.
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) && parcelable != null) {
            NetworkInfo.State wifiState = ((NetworkInfo) parcelable).getState();
            LogUtils.logInfo("ODForV2Helper", "接收连接");
            if (wifiState == NetworkInfo.State.CONNECTED) {
                LogUtils.logInfo("ODForV2Helper", "连接成功");
                // A new thread is used because the send path sleeps while it waits for a gateway
                // address.
                Thread thread = new Thread(new ConnectAction(this));
                thread.start();
            }
        }
    }
}
