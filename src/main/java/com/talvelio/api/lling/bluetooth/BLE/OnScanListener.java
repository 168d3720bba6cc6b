package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

/**
 * Receives the devices a scan saw, with the last RSSI of each.
 */
public interface OnScanListener {

    void onScanFinished(HashMap<BluetoothDevice, Integer> devices);
}
