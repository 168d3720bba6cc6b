/*
 * Gathers the devices seen during an LE scan into a device-to-RSSI map and passes the map to
 * OnScanListener.onScanFinished. This happens when the countdown given to the constructor runs
 * out, counted by repeat sightings of the first named device. It also happens when the 4-second
 * timer started by startLeScanTimer fires on the Timer's thread.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BLEScanCallBack extends BLEScanCallBackAbstruct {

    private static final String TAG = "BLEScanCallBack";
    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    HashMap<BluetoothDevice,Integer> map = null;
    OnScanListener onScanListener = null;
    private int scanCount = 0;
    private String posiDeviceName = null;

    private Timer timeOutTimer = null;
    private TimerTask timeOutTask = new LeScanTimeOutTask();
    private int LESCAN_TIMER_DELAY = 4000;

    public BLEScanCallBack( OnScanListener onScanListener, int scanCount) {
        super();
        this.onScanListener = onScanListener;
        this.scanCount = scanCount;
        this.map = new HashMap<BluetoothDevice, Integer>();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        LogUtils.logInfo(TAG,"onLeScan:"+device.getName()+",scanCount:"+scanCount);

        // The callback that brings scanCount to zero does not report; the next one does. With
        // scanCount 2 and device A first: A sets the name, the second A gives 1, the third gives
        // 0, and the fourth callback reports the map.
        if (scanCount <= 0) {
            if(null!=onScanListener){
                onScanListener.onScanFinished(map);
                stopLeScanTimer();
            }
            return;
        }

        // A device seen again overwrites its RSSI, so the map keeps the latest reading.
        map.put(device, rssi);

        /**
         * 应该记住第一个device
         */
        if (!TextUtils.isEmpty(posiDeviceName)) {
            if(posiDeviceName.equals(device.getName())){
                scanCount--;
            }
        }
        // Set after the comparison so the first device does not count against itself; a device
        // with an empty or null name leaves the name unset for the next device.
        if(TextUtils.isEmpty(posiDeviceName)){
            posiDeviceName = device.getName();
        }

    }

    @Override
    public void startLeScanTimer() {
        // A new Timer and task are made each time because a cancelled Timer, or a TimerTask
        // already scheduled, cannot be scheduled again.
        stopLeScanTimer();
        timeOutTimer = new Timer("TIMER_LE_SCAN_TIMEOUT");
        timeOutTask = new LeScanTimeOutTask();
        timeOutTimer.schedule(timeOutTask,LESCAN_TIMER_DELAY);
    }

    @Override
    public void stopLeScanTimer() {
        if(null != timeOutTimer){
            timeOutTimer.purge();
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * 扫描超时后回调已扫描到的device
     */
    class LeScanTimeOutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and reports whatever has been collected so far, even an
            // empty map.
            if (null != onScanListener) {
                onScanListener.onScanFinished(map);
            }
        }
    }

}
