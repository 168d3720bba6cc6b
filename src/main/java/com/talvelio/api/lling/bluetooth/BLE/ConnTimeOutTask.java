/*
 * Timer task that, if the wrapper's GATT callback is still unconnected when it fires, marks the
 * callback as timed out and reports state 3.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import java.util.TimerTask;

class ConnTimeOutTask extends TimerTask {

    final LLingBLEWriteWrapper outer;

    ConnTimeOutTask(LLingBLEWriteWrapper w) {
        super();
        this.outer = w;
    }

    @Override
    public void run() {
        if (!outer.mBleGattCallback.isConnected()) {
            outer.mBleGattCallback.setConnTimeOut(true);
            outer.stateListener.onStateChange(outer.btDevice,
                    3);
        }
    }
}
