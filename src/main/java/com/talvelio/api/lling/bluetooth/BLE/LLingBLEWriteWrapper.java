/*
 * Connects to one BLE device over GATT so that a byte payload can be written, giving the payload
 * and state listener to a new GATT callback on each doWrite. A 10-second ConnTimeOutTask runs
 * alongside the asynchronous connect. The task reads btDevice, mBleGattCallback and stateListener
 * directly, which is why those fields are package-visible.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LLingBLEWriteWrapper {

    private static final String TAG = "LLingBLEWriteWrapper";

    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    BluetoothDevice btDevice = null;
    private BluetoothGatt mBluetoothGatt = null;
    LLingBLEGattCallback mBleGattCallback = null;
    private Context mContext = null;
    private byte[] writeData = null;
    OnBLEStateListener stateListener = null ;

    private Timer connTimeOutTimer = null ;
    private TimerTask connTimeOutTask = null ;

    /**
     * If either argument is null, the constructor returns early and leaves btDevice and mContext
     * null.
     */
    public LLingBLEWriteWrapper(Context mContext, BluetoothDevice scanDevice) {

        if (mContext == null || scanDevice == null) {
            return;
        }
        this.btDevice = scanDevice;
        this.mContext = mContext;
    }

    /**
     * Any earlier timer is cancelled first, so at most one timeout is pending. A new Timer and
     * task are made each time because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void startConnTimeOutTimer() {
        stopConnTimeOutTimer();
        connTimeOutTimer = new Timer("TIMER_BLE_CONN_TIMEOUT");
        connTimeOutTask = new ConnTimeOutTask(this);
        connTimeOutTimer.schedule(connTimeOutTask, 10000L);
    }

    /**
     * The timer and the task are set and cleared together, so one null check on the timer covers
     * both.
     */
    private void stopConnTimeOutTimer() {
        if (connTimeOutTimer != null) {
            connTimeOutTimer.purge();
            connTimeOutTimer.cancel();
            connTimeOutTimer = null;
            connTimeOutTask.cancel();
            connTimeOutTask = null ;
        }
    }

    public void doWrite(byte[] writeData, OnBLEStateListener listener) {

        LogUtils.logInfo(TAG, "doWrite:" + btDevice.getName());
        this.stateListener = listener ;
        this.writeData = writeData;
        // A new callback is made for each call, so connection and timeout flags from an earlier
        // write do not carry over.
        mBleGattCallback = new LLingBLEGattCallback();
        mBleGattCallback.init(writeData, listener);

        // The connect is asynchronous: the timeout stays pending until it fires, the next
        // doWrite replaces it or release cancels it.
        startConnTimeOutTimer();
        mBluetoothGatt = btDevice.connectGatt(mContext, false, mBleGattCallback);
        // State 2 is reported as soon as connectGatt returns, before any connection exists. A null
        // listener is skipped.
        if (listener != null) {
            listener.onStateChange(btDevice, 2);
        }

    }

    public String getDeviceAddress() {
        return btDevice != null ? btDevice.getAddress() : null;
    }

    public String getDeviceName() {
        return btDevice != null ? btDevice.getName() : null;
    }

    /**
     * Cancels a pending connect timeout, then disconnects before closing; the field is then null,
     * so a second call does nothing.
     */
    public void release() {
        stopConnTimeOutTimer();
        if (this.mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

}
