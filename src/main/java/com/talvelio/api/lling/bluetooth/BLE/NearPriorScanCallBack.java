/*
 * Watches BLE scan results for devices whose names match a given DeviceInfo list, and reports one
 * match through OnNearPriorOnFoundListener. The first matching advertisement triggers the report.
 * A 7-second LeScanTimeOutTask reports nulls if no report has stopped the timer first. Both report
 * paths go through the listener and then stop the timer.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearPriorScanCallBack extends BLEScanCallBackAbstruct {

    private final static String TAG = "NearPriorScanCallBack";
    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    OnNearPriorOnFoundListener onScanListener = null;

    private int scanCount = 0;
    private Timer timeOutTimer = null;
    /**
     * This initial task is never scheduled. startLeScanTimer always replaces it before scheduling.
     */
    private TimerTask timeOutTask = new LeScanTimeOutTask(this);
    private int LESCAN_TIMER_DELAY = 1000 * 7;

    /**
     * Keyed by device name. If two DeviceInfo entries share a name, the later one in the list
     * wins.
     */
    private HashMap<String, DeviceInfo> targetDeviceMap = null;

    private int tempRssi = 0;
    private BluetoothDevice tempDevice = null;
    private List<String> scanLLingDeviceList = null;
    private boolean isFound = false;

    public NearPriorScanCallBack(List<DeviceInfo> deviceInfos,
                                 OnNearPriorOnFoundListener onScanListener, int scanCount) {
        this.onScanListener = onScanListener;
        this.scanCount = scanCount;
        targetDeviceMap = new HashMap<String, DeviceInfo>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            targetDeviceMap.put(deviceInfo.getDeviceName(), deviceInfo);
        }

        scanLLingDeviceList = new ArrayList<String>();
    }

    /**
     * Synchronized on both this and the map, so concurrent scan results update tempDevice, the
     * list and isFound one at a time. Only devices whose name is a map key are recorded.
     */
    private synchronized void onScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
        synchronized (targetDeviceMap) {
            if (targetDeviceMap.containsKey(device.getName())) {
                if (tempDevice == null || tempRssi > rssi) {
                    tempDevice = device;
                }
                scanLLingDeviceList.add(device.getName());
            }
            // isFound lets this path report at most once per instance. For example, the first
            // matching advertisement makes the list size 1, so onFound runs with that device.
            // Later matches only append names.
            if (scanLLingDeviceList.size() > 0 && !isFound) {
                isFound = true;
                onFound(targetDeviceMap.get(tempDevice.getName()), tempDevice);
            }
        }
    }

    /**
     * The timer is stopped after forwarding, which cancels the pending timeout task so it cannot
     * also report nulls.
     */
    public void onFound(DeviceInfo deviceInfo,
                        BluetoothDevice bluetoothDevice) {

        if (onScanListener != null) {
            onScanListener.onFound(deviceInfo, bluetoothDevice);
        }
        stopLeScanTimer();
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi,
                         byte[] scanRecord) {

        LogUtils.logInfo(TAG, "onLeScan:" + device.getName());
        // With scanCount 0 or below, every advertisement reports nulls at once, and the isFound
        // guard is bypassed.
        if (scanCount <= 0) {
            onFound(null, null);
        } else {
            onScan(device, rssi, scanRecord);
        }
    }

    @Override
    public void startLeScanTimer() {
        // A new Timer and task are needed on each start because a cancelled Timer or TimerTask
        // cannot be reused.
        stopLeScanTimer();
        timeOutTimer = new Timer("TIMER_LE_SCAN_TIMEOUT");
        timeOutTask = new LeScanTimeOutTask(this);
        timeOutTimer.schedule(timeOutTask, LESCAN_TIMER_DELAY);
    }

    @Override
    public void stopLeScanTimer() {
        if (timeOutTimer != null) {
            // Cancelling the Timer discards its scheduled task, so the task itself is not
            // cancelled here.
            timeOutTimer.purge();
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }
}
