package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothAdapter;

/**
 * A BLE scan callback with its own scan timeout; BLEAdmin starts the timer with the scan.
 */
public abstract class BLEScanCallBackAbstruct implements BluetoothAdapter.LeScanCallback {

    public abstract void startLeScanTimer();

    public abstract void stopLeScanTimer();
}
