/*
 * Runnable that ScanResultReceiver starts on a new thread to retry device matching after a scan.
 */
package com.talvelio.api.lling.wifi;

class ScanAction implements Runnable {
    final ScanResultReceiver receiver;

    ScanAction(ScanResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.helper.connectToTarget();
    }
}
