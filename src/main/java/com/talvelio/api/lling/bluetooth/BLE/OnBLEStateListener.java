package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

/**
 * Reports one GATT write: the reply read back, or a state (2 connecting, 3 connect timeout,
 * 7 link dropped before any reply).
 */
public interface OnBLEStateListener {

    void onResult(BluetoothDevice target, byte[] data);

    void onStateChange(BluetoothDevice target, int state);
}
