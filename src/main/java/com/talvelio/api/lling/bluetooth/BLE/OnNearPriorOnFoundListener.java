/*
 * Receives a proximity scan result. Both arguments are null on timeout or when the scan count is
 * not positive.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.DeviceInfo;

public interface OnNearPriorOnFoundListener {
    public void onFound(DeviceInfo unusedDevice,
                        BluetoothDevice scanDevice);
}
