/*
 * When the scan window of its NearPriorScanCallBack runs out, reports onFound with both arguments
 * null to any listener, then stops that callback's timer.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import java.util.TimerTask;

class LeScanTimeOutTask extends TimerTask {

    final NearPriorScanCallBack outer;

    LeScanTimeOutTask(NearPriorScanCallBack w) {
        super();
        this.outer = w;
    }

    @Override
    public void run() {
        if (outer.onScanListener != null) {
            outer.onScanListener.onFound(null, null);
        }
        outer.stopLeScanTimer();
    }
}
