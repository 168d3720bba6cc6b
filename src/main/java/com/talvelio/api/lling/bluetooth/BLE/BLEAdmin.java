package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.talvelio.api.lling.utils.LogUtils;

/**
 * Runs the BLE scan for one open attempt and writes the open command to the chosen device
 * through an LLingBLEWriteWrapper.
 */
public class BLEAdmin {

    private static final String TAG = "BLEAdmin";

    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    private Context context;
    private BluetoothAdapter adapter;
    private BLEScanCallBackAbstruct scanCallBack = null;

    private LLingBLEWriteWrapper writer = null;
    private byte[] writeData = null;
    private OnBLEStateListener stateListener = null;

    public BLEAdmin(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Starts the scan and the callback's timeout together.
     */
    public void startLeScan(BLEScanCallBackAbstruct callBack) {
        this.scanCallBack = callBack;
        LogUtils.logInfo(TAG, "startLeScan");
        adapter.startLeScan(callBack);
        callBack.startLeScanTimer();
    }

    public void stopLEScan() {
        if (null != scanCallBack) {
            LogUtils.logInfo(TAG, "stopLEScan");
            adapter.stopLeScan(scanCallBack);
            scanCallBack.stopLeScanTimer();
        }
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    /**
     * Keeps the device, command and listener for the writes that follow.
     */
    public void initData(BluetoothDevice device, byte[] data, OnBLEStateListener listener) {
        this.writer = new LLingBLEWriteWrapper(context, device);
        this.writeData = data;
        this.stateListener = listener;
    }

    /**
     * One connect-and-write of the command; the reply or the failure reaches the listener.
     */
    public void writeData() {
        writer.doWrite(writeData, stateListener);
    }

    public void release() {
        if (null != writer) {
            writer.release();
        }
    }
}
